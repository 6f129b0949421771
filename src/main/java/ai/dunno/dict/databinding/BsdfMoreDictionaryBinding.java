/*
 * Binds the bsdf_more_dictionary layout to typed, non-null view references. Either inflate
 * overload builds the root view and passes it to bind, which looks up fourteen child views by id
 * in a fixed order and wraps the placeholder child in PlaceHolderBinding. Only when every lookup
 * succeeds does bind build the holder, so a returned instance always has every field set. Callers
 * then read the public fields and take the whole tree from getRoot().
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BsdfMoreDictionaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgAutoPlay;

  @NonNull
  public final AppCompatImageView imgClose;

  @NonNull
  public final AppCompatImageView imgFlashCard;

  @NonNull
  public final AppCompatImageView imgSearch;

  @NonNull
  public final PlaceHolderBinding layoutPlaceHolder;

  @NonNull
  public final RelativeLayout layoutSelectPage;

  @NonNull
  public final LinearLayout lnToolbar;

  @NonNull
  public final RelativeLayout relaContent;

  @NonNull
  public final RecyclerView rvData;

  @NonNull
  public final RecyclerView rvPage;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final AppCompatImageView tvNext;

  @NonNull
  public final AppCompatImageView tvPrev;

  @NonNull
  public final CustomTextView tvTitle;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private BsdfMoreDictionaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgAutoPlay, @NonNull AppCompatImageView imgClose,
      @NonNull AppCompatImageView imgFlashCard, @NonNull AppCompatImageView imgSearch,
      @NonNull PlaceHolderBinding layoutPlaceHolder, @NonNull RelativeLayout layoutSelectPage,
      @NonNull LinearLayout lnToolbar, @NonNull RelativeLayout relaContent,
      @NonNull RecyclerView rvData, @NonNull RecyclerView rvPage, @NonNull SearchView searchView,
      @NonNull AppCompatImageView tvNext, @NonNull AppCompatImageView tvPrev,
      @NonNull CustomTextView tvTitle) {
    this.rootView = rootView;
    this.imgAutoPlay = imgAutoPlay;
    this.imgClose = imgClose;
    this.imgFlashCard = imgFlashCard;
    this.imgSearch = imgSearch;
    this.layoutPlaceHolder = layoutPlaceHolder;
    this.layoutSelectPage = layoutSelectPage;
    this.lnToolbar = lnToolbar;
    this.relaContent = relaContent;
    this.rvData = rvData;
    this.rvPage = rvPage;
    this.searchView = searchView;
    this.tvNext = tvNext;
    this.tvPrev = tvPrev;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsdfMoreDictionaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsdfMoreDictionaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true, so bind works
    // on the same root in both cases; a non-null parent still supplies layout parameters for the
    // root.
    View root = inflater.inflate(R.layout.bsdf_more_dictionary, parent, false);
    if (attachToParent) {
      // Precondition: when attachToParent is true, parent must be non-null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsdfMoreDictionaryBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so that a missing view can be reported by name.
    int id;
    // Any null lookup breaks out of this labelled block to the throw below; a full pass ends in
    // the return, so the code after the block runs only on failure.
    missingId: {
      id = R.id.imgAutoPlay;
      AppCompatImageView imgAutoPlay = ViewBindings.findChildViewById(rootView, id);
      if (imgAutoPlay == null) {
        break missingId;
      }

      id = R.id.imgClose;
      AppCompatImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.imgFlashCard;
      AppCompatImageView imgFlashCard = ViewBindings.findChildViewById(rootView, id);
      if (imgFlashCard == null) {
        break missingId;
      }

      id = R.id.imgSearch;
      AppCompatImageView imgSearch = ViewBindings.findChildViewById(rootView, id);
      if (imgSearch == null) {
        break missingId;
      }

      id = R.id.layout_place_holder;
      View layoutPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlaceHolder == null) {
        break missingId;
      }
      // A missing placeholder is reported like any other view; a found one is bound as its own
      // nested layout before the next lookup runs.
      PlaceHolderBinding binding_layoutPlaceHolder = PlaceHolderBinding.bind(layoutPlaceHolder);

      id = R.id.layout_select_page;
      RelativeLayout layoutSelectPage = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectPage == null) {
        break missingId;
      }

      id = R.id.lnToolbar;
      LinearLayout lnToolbar = ViewBindings.findChildViewById(rootView, id);
      if (lnToolbar == null) {
        break missingId;
      }

      id = R.id.relaContent;
      RelativeLayout relaContent = ViewBindings.findChildViewById(rootView, id);
      if (relaContent == null) {
        break missingId;
      }

      id = R.id.rvData;
      RecyclerView rvData = ViewBindings.findChildViewById(rootView, id);
      if (rvData == null) {
        break missingId;
      }

      id = R.id.rvPage;
      RecyclerView rvPage = ViewBindings.findChildViewById(rootView, id);
      if (rvPage == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tvNext;
      AppCompatImageView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tvPrev;
      AppCompatImageView tvPrev = ViewBindings.findChildViewById(rootView, id);
      if (tvPrev == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; it runs only after every lookup succeeds,
      // so a missing child is reported before a wrong root type would be.
      return new BsdfMoreDictionaryBinding((ConstraintLayout) rootView, imgAutoPlay, imgClose,
          imgFlashCard, imgSearch, binding_layoutPlaceHolder, layoutSelectPage, lnToolbar,
          relaContent, rvData, rvPage, searchView, tvNext, tvPrev, tvTitle);
    }
    // id still holds the id of the first absent view: if imgAutoPlay and imgClose are found but
    // imgFlashCard is not, the message names imgFlashCard's resource and the later views are never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

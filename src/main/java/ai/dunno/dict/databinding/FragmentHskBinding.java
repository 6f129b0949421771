/*
 * Holds typed references to the views of the fragment_hsk layout so callers can reach them without
 * repeated lookups. inflate builds the view tree and passes its root to bind, and bind can also be
 * called directly on an existing tree. bind resolves twelve child views by ID and hands them, with
 * the root, to the private constructor. The fields are final, so the object keeps pointing at
 * those same views and never searches the tree again. If any ID is absent, no instance is made and
 * a NullPointerException names the missing ID.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.MyRecyclerView;
import ai.dunno.dict.custom.wrap_layout.NewBaseRecyclerView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentHskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintContent;

  @NonNull
  public final ConstraintLayout constraintToolbar;

  @NonNull
  public final AppCompatImageView imgDownload;

  @NonNull
  public final AppCompatImageView imgPlaceHolder;

  @NonNull
  public final AppCompatImageView imgSearch;

  @NonNull
  public final LinearLayout lnPlaceHolder;

  @NonNull
  public final MyRecyclerView rvExam;

  @NonNull
  public final NewBaseRecyclerView rvTabs;

  @NonNull
  public final SearchView searchViewHSK;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  @NonNull
  public final TextView tvPlaceHolder;

  @NonNull
  public final TextView tvPlaceHolderAction;

  /**
   * Only bind calls this, and only after every lookup succeeded, so each field is set exactly once
   * to a non-null view.
   */
  private FragmentHskBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintContent, @NonNull ConstraintLayout constraintToolbar,
      @NonNull AppCompatImageView imgDownload, @NonNull AppCompatImageView imgPlaceHolder,
      @NonNull AppCompatImageView imgSearch, @NonNull LinearLayout lnPlaceHolder,
      @NonNull MyRecyclerView rvExam, @NonNull NewBaseRecyclerView rvTabs,
      @NonNull SearchView searchViewHSK, @NonNull SwipeRefreshLayout swipeToRefresh,
      @NonNull TextView tvPlaceHolder, @NonNull TextView tvPlaceHolderAction) {
    this.rootView = rootView;
    this.constraintContent = constraintContent;
    this.constraintToolbar = constraintToolbar;
    this.imgDownload = imgDownload;
    this.imgPlaceHolder = imgPlaceHolder;
    this.imgSearch = imgSearch;
    this.lnPlaceHolder = lnPlaceHolder;
    this.rvExam = rvExam;
    this.rvTabs = rvTabs;
    this.searchViewHSK = searchViewHSK;
    this.swipeToRefresh = swipeToRefresh;
    this.tvPlaceHolder = tvPlaceHolder;
    this.tvPlaceHolderAction = tvPlaceHolderAction;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHskBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container, and the caller must add
    // it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout parameters that fit it, but
    // attachToRoot is false so the inflater does not add the view; the branch below adds it only
    // when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_hsk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHskBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that after a break it still holds the ID whose
    // lookup just failed, and the message below can name it.
    int id;
    missingId: {
      // Each step stores the ID before looking it up, so lookups run in this fixed order and the
      // first miss stops the rest; if imgSearch is absent, id equals R.id.imgSearch at the break
      // and swipeToRefresh and the later IDs are never searched.
      id = R.id.constraintContent;
      ConstraintLayout constraintContent = ViewBindings.findChildViewById(rootView, id);
      if (constraintContent == null) {
        break missingId;
      }

      id = R.id.constraintToolbar;
      ConstraintLayout constraintToolbar = ViewBindings.findChildViewById(rootView, id);
      if (constraintToolbar == null) {
        break missingId;
      }

      id = R.id.imgDownload;
      AppCompatImageView imgDownload = ViewBindings.findChildViewById(rootView, id);
      if (imgDownload == null) {
        break missingId;
      }

      id = R.id.imgPlaceHolder;
      AppCompatImageView imgPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (imgPlaceHolder == null) {
        break missingId;
      }

      id = R.id.imgSearch;
      AppCompatImageView imgSearch = ViewBindings.findChildViewById(rootView, id);
      if (imgSearch == null) {
        break missingId;
      }

      id = R.id.lnPlaceHolder;
      LinearLayout lnPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (lnPlaceHolder == null) {
        break missingId;
      }

      id = R.id.rvExam;
      MyRecyclerView rvExam = ViewBindings.findChildViewById(rootView, id);
      if (rvExam == null) {
        break missingId;
      }

      id = R.id.rvTabs;
      NewBaseRecyclerView rvTabs = ViewBindings.findChildViewById(rootView, id);
      if (rvTabs == null) {
        break missingId;
      }

      id = R.id.searchViewHSK;
      SearchView searchViewHSK = ViewBindings.findChildViewById(rootView, id);
      if (searchViewHSK == null) {
        break missingId;
      }

      id = R.id.swipeToRefresh;
      SwipeRefreshLayout swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefresh == null) {
        break missingId;
      }

      id = R.id.tvPlaceHolder;
      TextView tvPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceHolder == null) {
        break missingId;
      }

      id = R.id.tvPlaceHolderAction;
      TextView tvPlaceHolderAction = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceHolderAction == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root view of any other class throws
      // ClassCastException here even when every ID was found.
      return new FragmentHskBinding((ConstraintLayout) rootView, constraintContent,
          constraintToolbar, imgDownload, imgPlaceHolder, imgSearch, lnPlaceHolder, rvExam, rvTabs,
          searchViewHSK, swipeToRefresh, tvPlaceHolder, tvPlaceHolderAction);
    }
    // getResourceName turns the numeric ID into its full resource name, so the message identifies
    // the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

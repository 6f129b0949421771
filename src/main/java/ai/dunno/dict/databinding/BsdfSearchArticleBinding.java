/*
 * Gives typed access to the seven views of the bsdf_search_article layout: a back button, a
 * SearchView, a RecyclerView, and a placeholder group made of a RelativeLayout, an image and two
 * CustomTextViews. Inflating goes through bind, which resolves each id in declaration order and
 * constructs the binding only once all are present. The first absent id ends the search with a
 * NullPointerException carrying its resource name.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BsdfSearchArticleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final AppCompatImageView ivPlaceHolder;

  @NonNull
  public final RelativeLayout placeHolder;

  @NonNull
  public final RecyclerView rvPostSearch;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final CustomTextView tvHolderHint;

  @NonNull
  public final CustomTextView tvPlaceHolder;

  /**
   * Only bind calls this, with views it has already found, so each public field is set once and is
   * never null.
   */
  private BsdfSearchArticleBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backBtn,
      @NonNull AppCompatImageView ivPlaceHolder, @NonNull RelativeLayout placeHolder,
      @NonNull RecyclerView rvPostSearch, @NonNull SearchView searchView,
      @NonNull CustomTextView tvHolderHint, @NonNull CustomTextView tvPlaceHolder) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.ivPlaceHolder = ivPlaceHolder;
    this.placeHolder = placeHolder;
    this.rvPostSearch = rvPostSearch;
    this.searchView = searchView;
    this.tvHolderHint = tvHolderHint;
    this.tvPlaceHolder = tvPlaceHolder;
  }

  /**
   * Returns the same ConstraintLayout that bind was given, the top of the inflated tree to attach
   * or display.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsdfSearchArticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated detached so it takes layout parameters from parent without being added.
   * It is then added by hand if attachToParent is true, which requires parent to be non-null.
   */
  @NonNull
  public static BsdfSearchArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bsdf_search_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsdfSearchArticleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      // Ids here mix snake_case and camelCase names. Each must match the id in the layout file
      // exactly, or the lookup returns null and bind fails at this step.
      id = R.id.iv_place_holder;
      AppCompatImageView ivPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaceHolder == null) {
        break missingId;
      }

      id = R.id.placeHolder;
      RelativeLayout placeHolder = ViewBindings.findChildViewById(rootView, id);
      if (placeHolder == null) {
        break missingId;
      }

      id = R.id.rvPostSearch;
      RecyclerView rvPostSearch = ViewBindings.findChildViewById(rootView, id);
      if (rvPostSearch == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tv_holder_hint;
      CustomTextView tvHolderHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHolderHint == null) {
        break missingId;
      }

      id = R.id.tv_place_holder;
      CustomTextView tvPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceHolder == null) {
        break missingId;
      }

      // The cast runs only after all seven lookups pass. A root of any type other than
      // ConstraintLayout throws ClassCastException instead of the missing-view error.
      return new BsdfSearchArticleBinding((ConstraintLayout) rootView, backBtn, ivPlaceHolder,
          placeHolder, rvPostSearch, searchView, tvHolderHint, tvPlaceHolder);
    }
    // Example: if backBtn through rvPostSearch are found but searchView is not, id is
    // R.id.searchView and the two later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

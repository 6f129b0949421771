/*
 * Wraps the bsdf_view_category layout, whose root is itself the CoordinatorLayout exposed as
 * coordinator. inflate creates the tree and passes the root to bind. bind first casts the root,
 * then looks up eighteen required child ids one after another and leaves at the first one not
 * found. Only when all of them are present does it build an instance holding nineteen public views
 * plus the private root. The error path resolves the failing id to its resource name and throws,
 * so a layout edit that drops or renames any of these ids shows up as soon as the binding is
 * created.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;
import ai.dunno.dict.custom.MyRecyclerView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

public final class BsdfViewCategoryBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Not a separate child. It is the root view itself, assigned in bind without a lookup, so
   * changing it also changes what getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final AppCompatImageView imgSearch;

  @NonNull
  public final AppCompatImageView ivBackNotebook;

  @NonNull
  public final AppCompatImageView ivPlaceHolder;

  @NonNull
  public final ConstraintLayout layoutLabel;

  @NonNull
  public final LinearLayout lnToolbar;

  @NonNull
  public final RelativeLayout placeHolder;

  @NonNull
  public final MyRecyclerView rvNotebooks;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Declared as AppCompatImageView despite its prefix, so the view with this id in the layout must
   * be an image view. Otherwise the generic lookup's implicit cast throws ClassCastException in
   * bind. The same applies to tvEditNotebook, tvFlashcard and tvSort.
   */
  @NonNull
  public final AppCompatImageView tvAddNotebook;

  @NonNull
  public final TextView tvBadge;

  @NonNull
  public final TextView tvBsDesc;

  @NonNull
  public final TextView tvBsLabel;

  @NonNull
  public final AppCompatImageView tvEditNotebook;

  @NonNull
  public final AppCompatImageView tvFlashcard;

  @NonNull
  public final CustomTextView tvHolderHint;

  @NonNull
  public final CustomTextView tvPlaceHolder;

  @NonNull
  public final AppCompatImageView tvSort;

  /**
   * Private and reached only from bind once every lookup has produced a non-null view. The
   * constructor assigns without checking.
   */
  private BsdfViewCategoryBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinator, @NonNull AppCompatImageView imgSearch,
      @NonNull AppCompatImageView ivBackNotebook, @NonNull AppCompatImageView ivPlaceHolder,
      @NonNull ConstraintLayout layoutLabel, @NonNull LinearLayout lnToolbar,
      @NonNull RelativeLayout placeHolder, @NonNull MyRecyclerView rvNotebooks,
      @NonNull SearchView searchView, @NonNull TabLayout tabLayout,
      @NonNull AppCompatImageView tvAddNotebook, @NonNull TextView tvBadge,
      @NonNull TextView tvBsDesc, @NonNull TextView tvBsLabel,
      @NonNull AppCompatImageView tvEditNotebook, @NonNull AppCompatImageView tvFlashcard,
      @NonNull CustomTextView tvHolderHint, @NonNull CustomTextView tvPlaceHolder,
      @NonNull AppCompatImageView tvSort) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.imgSearch = imgSearch;
    this.ivBackNotebook = ivBackNotebook;
    this.ivPlaceHolder = ivPlaceHolder;
    this.layoutLabel = layoutLabel;
    this.lnToolbar = lnToolbar;
    this.placeHolder = placeHolder;
    this.rvNotebooks = rvNotebooks;
    this.searchView = searchView;
    this.tabLayout = tabLayout;
    this.tvAddNotebook = tvAddNotebook;
    this.tvBadge = tvBadge;
    this.tvBsDesc = tvBsDesc;
    this.tvBsLabel = tvBsLabel;
    this.tvEditNotebook = tvEditNotebook;
    this.tvFlashcard = tvFlashcard;
    this.tvHolderHint = tvHolderHint;
    this.tvPlaceHolder = tvPlaceHolder;
    this.tvSort = tvSort;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsdfViewCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach. The caller gets a detached root that it must add
    // to a hierarchy or hand to a dialog.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsdfViewCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the inflater returns the layout root instead of parent, and
    // bind receives a CoordinatorLayout. Attaching happens separately below.
    View root = inflater.inflate(R.layout.bsdf_view_category, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or addView throws
      // NullPointerException before bind is reached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsdfViewCategoryBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The cast runs before any lookup. If the layout root is not a CoordinatorLayout, bind
      // throws ClassCastException instead of reporting a missing id, and this step never leaves
      // the block early.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.imgSearch;
      // Each of the eighteen lookups stores its id first, then tests for null. For example, if
      // tvBadge is the first absent view, id equals R.id.tvBadge when the block exits, and all
      // views found before it are discarded.
      AppCompatImageView imgSearch = ViewBindings.findChildViewById(rootView, id);
      if (imgSearch == null) {
        break missingId;
      }

      id = R.id.iv_back_notebook;
      AppCompatImageView ivBackNotebook = ViewBindings.findChildViewById(rootView, id);
      if (ivBackNotebook == null) {
        break missingId;
      }

      id = R.id.iv_place_holder;
      AppCompatImageView ivPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaceHolder == null) {
        break missingId;
      }

      id = R.id.layout_label;
      ConstraintLayout layoutLabel = ViewBindings.findChildViewById(rootView, id);
      if (layoutLabel == null) {
        break missingId;
      }

      id = R.id.lnToolbar;
      LinearLayout lnToolbar = ViewBindings.findChildViewById(rootView, id);
      if (lnToolbar == null) {
        break missingId;
      }

      id = R.id.placeHolder;
      RelativeLayout placeHolder = ViewBindings.findChildViewById(rootView, id);
      if (placeHolder == null) {
        break missingId;
      }

      id = R.id.rv_notebooks;
      // Typed as MyRecyclerView, so the view with this id must be that class or a subclass, or the
      // assignment fails with ClassCastException.
      MyRecyclerView rvNotebooks = ViewBindings.findChildViewById(rootView, id);
      if (rvNotebooks == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_add_notebook;
      AppCompatImageView tvAddNotebook = ViewBindings.findChildViewById(rootView, id);
      if (tvAddNotebook == null) {
        break missingId;
      }

      id = R.id.tvBadge;
      TextView tvBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvBadge == null) {
        break missingId;
      }

      id = R.id.tv_bs_desc;
      TextView tvBsDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvBsDesc == null) {
        break missingId;
      }

      id = R.id.tv_bs_label;
      TextView tvBsLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBsLabel == null) {
        break missingId;
      }

      id = R.id.tv_edit_notebook;
      AppCompatImageView tvEditNotebook = ViewBindings.findChildViewById(rootView, id);
      if (tvEditNotebook == null) {
        break missingId;
      }

      id = R.id.tv_flashcard;
      AppCompatImageView tvFlashcard = ViewBindings.findChildViewById(rootView, id);
      if (tvFlashcard == null) {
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

      // The final lookup. Passing it means all eighteen child ids were found, so the constructor
      // below receives no nulls.
      id = R.id.tv_sort;
      AppCompatImageView tvSort = ViewBindings.findChildViewById(rootView, id);
      if (tvSort == null) {
        break missingId;
      }

      // The root is cast again here even though coordinator already holds it cast. Both
      // constructor arguments are the same object.
      return new BsdfViewCategoryBinding((CoordinatorLayout) rootView, coordinator, imgSearch,
          ivBackNotebook, ivPlaceHolder, layoutLabel, lnToolbar, placeHolder, rvNotebooks,
          searchView, tabLayout, tvAddNotebook, tvBadge, tvBsDesc, tvBsLabel, tvEditNotebook,
          tvFlashcard, tvHolderHint, tvPlaceHolder, tvSort);
    }
    // Reached only through a break. id names the first lookup that returned null, and
    // getResourceName gives its package:id/name form for the message, for example
    // package:id/tab_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

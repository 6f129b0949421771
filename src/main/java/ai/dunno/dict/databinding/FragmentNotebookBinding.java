/*
 * Wraps the inflated notebook screen layout in an object whose final fields hold its views, so
 * callers avoid repeated id lookups. Callers either use inflate, which builds the view tree from
 * the layout resource and then calls bind, or call bind directly on a tree inflated elsewhere.
 * bind looks up every required child by id in a fixed order and stops at the first one that is
 * absent. The private constructor is reached only after all lookups succeed, so every public field
 * is non-null once a binding exists.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;
import ai.dunno.dict.custom.wrap_layout.NewBaseRecyclerView;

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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Instances are immutable: each field is assigned once in the constructor and never changes, so
 * one binding stays valid for as long as its view tree is in use.
 */
public final class FragmentNotebookBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout coordinator;

  @NonNull
  public final AppCompatImageView imgSearch;

  @NonNull
  public final AppCompatImageView ivBackNotebook;

  @NonNull
  public final ConstraintLayout layoutLabel;

  @NonNull
  public final LinearLayout layoutTop;

  @NonNull
  public final RecyclerView rvFragmentNotebooks;

  @NonNull
  public final NewBaseRecyclerView rvFree;

  @NonNull
  public final NewBaseRecyclerView rvOwner;

  @NonNull
  public final NewBaseRecyclerView rvPremium;

  @NonNull
  public final SearchView searchViewNotebook;

  @NonNull
  public final NestedScrollView svNotebooks;

  @NonNull
  public final AppCompatImageView tvAddNotebook;

  @NonNull
  public final TextView tvBadge;

  @NonNull
  public final TextView tvBsDesc;

  @NonNull
  public final TextView tvBsLabel;

  @NonNull
  public final AppCompatImageView tvCloudSync;

  @NonNull
  public final AppCompatImageView tvEditNotebook;

  @NonNull
  public final AppCompatImageView tvFlashcard;

  @NonNull
  public final CustomTextView tvPremium;

  @NonNull
  public final CustomTextView tvSeeMoreFree;

  @NonNull
  public final CustomTextView tvSeeMoreOwner;

  @NonNull
  public final CustomTextView tvSeeMorePremium;

  @NonNull
  public final CustomTextView tvTitleFree;

  @NonNull
  public final CustomTextView tvTitleOwner;

  /**
   * Private so that bind is the only way in, which guarantees the non-null contract of every
   * field.
   */
  private FragmentNotebookBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout coordinator, @NonNull AppCompatImageView imgSearch,
      @NonNull AppCompatImageView ivBackNotebook, @NonNull ConstraintLayout layoutLabel,
      @NonNull LinearLayout layoutTop, @NonNull RecyclerView rvFragmentNotebooks,
      @NonNull NewBaseRecyclerView rvFree, @NonNull NewBaseRecyclerView rvOwner,
      @NonNull NewBaseRecyclerView rvPremium, @NonNull SearchView searchViewNotebook,
      @NonNull NestedScrollView svNotebooks, @NonNull AppCompatImageView tvAddNotebook,
      @NonNull TextView tvBadge, @NonNull TextView tvBsDesc, @NonNull TextView tvBsLabel,
      @NonNull AppCompatImageView tvCloudSync, @NonNull AppCompatImageView tvEditNotebook,
      @NonNull AppCompatImageView tvFlashcard, @NonNull CustomTextView tvPremium,
      @NonNull CustomTextView tvSeeMoreFree, @NonNull CustomTextView tvSeeMoreOwner,
      @NonNull CustomTextView tvSeeMorePremium, @NonNull CustomTextView tvTitleFree,
      @NonNull CustomTextView tvTitleOwner) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.imgSearch = imgSearch;
    this.ivBackNotebook = ivBackNotebook;
    this.layoutLabel = layoutLabel;
    this.layoutTop = layoutTop;
    this.rvFragmentNotebooks = rvFragmentNotebooks;
    this.rvFree = rvFree;
    this.rvOwner = rvOwner;
    this.rvPremium = rvPremium;
    this.searchViewNotebook = searchViewNotebook;
    this.svNotebooks = svNotebooks;
    this.tvAddNotebook = tvAddNotebook;
    this.tvBadge = tvBadge;
    this.tvBsDesc = tvBsDesc;
    this.tvBsLabel = tvBsLabel;
    this.tvCloudSync = tvCloudSync;
    this.tvEditNotebook = tvEditNotebook;
    this.tvFlashcard = tvFlashcard;
    this.tvPremium = tvPremium;
    this.tvSeeMoreFree = tvSeeMoreFree;
    this.tvSeeMoreOwner = tvSeeMoreOwner;
    this.tvSeeMorePremium = tvSeeMorePremium;
    this.tvTitleFree = tvTitleFree;
    this.tvTitleOwner = tvTitleOwner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Satisfies ViewBinding, letting generic code reach the top of the tree without knowing this
    // class.
    return rootView;
  }

  @NonNull
  public static FragmentNotebookBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root gets no layout params from a container
    // until it is added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotebookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even though attaching is deferred, so the inflater can build layout
    // params of the parent's type for the root.
    View root = inflater.inflate(R.layout.fragment_notebook, parent, false);
    // When attachToParent is true the parent must be non-null, because it is dereferenced here.
    if (attachToParent) {
      // Adding happens before bind, so a missing child view still throws after the root has joined
      // the parent.
      parent.addView(root);
    }
    // Both inflate overloads end here, so lookups and failures behave the same as for a tree
    // inflated outside this class.
    return bind(root);
  }

  @NonNull
  public static FragmentNotebookBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      // Runs before any child lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException rather than a missing-id error.
      RelativeLayout coordinator = (RelativeLayout) rootView;

      id = R.id.imgSearch;
      // findChildViewById is generic and returns the found view cast to the target type, so a view
      // with this id but of another class fails with ClassCastException on assignment, not with a
      // null.
      AppCompatImageView imgSearch = ViewBindings.findChildViewById(rootView, id);
      if (imgSearch == null) {
        break missingId;
      }

      id = R.id.iv_back_notebook;
      AppCompatImageView ivBackNotebook = ViewBindings.findChildViewById(rootView, id);
      if (ivBackNotebook == null) {
        break missingId;
      }

      id = R.id.layout_label;
      ConstraintLayout layoutLabel = ViewBindings.findChildViewById(rootView, id);
      if (layoutLabel == null) {
        break missingId;
      }

      id = R.id.layout_top;
      LinearLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.rv_fragment_notebooks;
      RecyclerView rvFragmentNotebooks = ViewBindings.findChildViewById(rootView, id);
      if (rvFragmentNotebooks == null) {
        break missingId;
      }

      id = R.id.rvFree;
      NewBaseRecyclerView rvFree = ViewBindings.findChildViewById(rootView, id);
      if (rvFree == null) {
        break missingId;
      }

      id = R.id.rvOwner;
      NewBaseRecyclerView rvOwner = ViewBindings.findChildViewById(rootView, id);
      if (rvOwner == null) {
        break missingId;
      }

      id = R.id.rvPremium;
      NewBaseRecyclerView rvPremium = ViewBindings.findChildViewById(rootView, id);
      if (rvPremium == null) {
        break missingId;
      }

      id = R.id.searchViewNotebook;
      SearchView searchViewNotebook = ViewBindings.findChildViewById(rootView, id);
      if (searchViewNotebook == null) {
        break missingId;
      }

      id = R.id.sv_notebooks;
      NestedScrollView svNotebooks = ViewBindings.findChildViewById(rootView, id);
      if (svNotebooks == null) {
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

      id = R.id.tv_cloud_sync;
      AppCompatImageView tvCloudSync = ViewBindings.findChildViewById(rootView, id);
      if (tvCloudSync == null) {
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

      id = R.id.tvPremium;
      CustomTextView tvPremium = ViewBindings.findChildViewById(rootView, id);
      if (tvPremium == null) {
        break missingId;
      }

      id = R.id.tvSeeMoreFree;
      CustomTextView tvSeeMoreFree = ViewBindings.findChildViewById(rootView, id);
      if (tvSeeMoreFree == null) {
        break missingId;
      }

      id = R.id.tvSeeMoreOwner;
      CustomTextView tvSeeMoreOwner = ViewBindings.findChildViewById(rootView, id);
      if (tvSeeMoreOwner == null) {
        break missingId;
      }

      id = R.id.tvSeeMorePremium;
      CustomTextView tvSeeMorePremium = ViewBindings.findChildViewById(rootView, id);
      if (tvSeeMorePremium == null) {
        break missingId;
      }

      id = R.id.tvTitleFree;
      CustomTextView tvTitleFree = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleFree == null) {
        break missingId;
      }

      id = R.id.tvTitleOwner;
      CustomTextView tvTitleOwner = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleOwner == null) {
        break missingId;
      }

      // Reached only when no lookup broke out, so every argument passed here is non-null.
      return new FragmentNotebookBinding((RelativeLayout) rootView, coordinator, imgSearch,
          ivBackNotebook, layoutLabel, layoutTop, rvFragmentNotebooks, rvFree, rvOwner, rvPremium,
          searchViewNotebook, svNotebooks, tvAddNotebook, tvBadge, tvBsDesc, tvBsLabel, tvCloudSync,
          tvEditNotebook, tvFlashcard, tvPremium, tvSeeMoreFree, tvSeeMoreOwner, tvSeeMorePremium,
          tvTitleFree, tvTitleOwner);
    }
    // Turns the numeric id of the first missing view into its full resource name, in the form
    // package:id/entry, so the message names the layout entry rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported, because the lookups stop at the first failure in the
    // order above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

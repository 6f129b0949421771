/*
 * Binds the bs_simple layout, whose root is a CoordinatorLayout, to typed fields for its back
 * button, item list and three custom text views. inflate builds the tree and hands it to bind.
 * bind takes the root as coordinator, finds the other five views by ID, and throws on the first
 * that is missing.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding for the {@code bs_simple.xml} layout file.
 * You can access the view hierarchy with the {@link #getRoot()} method, or
 * access individual views directly with their IDs.
 */
public final class BsSimpleBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Not found by ID: bind assigns the root view itself, so this and getRoot() are the same
   * CoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final CustomTextView tvBs1;

  @NonNull
  public final CustomTextView tvBs2;

  @NonNull
  public final CustomTextView tvBsLabel;

  private BsSimpleBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinator, @NonNull AppCompatImageView ivBack,
      @NonNull RecyclerView rvItems, @NonNull CustomTextView tvBs1, @NonNull CustomTextView tvBs2,
      @NonNull CustomTextView tvBsLabel) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.ivBack = ivBack;
    this.rvItems = rvItems;
    this.tvBs1 = tvBs1;
    this.tvBs2 = tvBs2;
    this.tvBsLabel = tvBsLabel;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A parent is needed when attachToParent is true, since addView is called on it unchecked; it is
   * always passed to the inflater with attach false, so only its layout params apply.
   */
  @NonNull
  public static BsSimpleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.bs_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsSimpleBinding bind(@NonNull View rootView) {
    // Holds the ID being searched so a failed lookup can report it after leaving the block.
    int id;
    missingId: {
      // Cast before any lookup; a root of another class throws ClassCastException here rather than
      // the missing-view exception.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rv_items;
      // A RecyclerView found here still needs an adapter and layout manager set by the caller
      // before it shows rows.
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.tv_bs_1;
      CustomTextView tvBs1 = ViewBindings.findChildViewById(rootView, id);
      if (tvBs1 == null) {
        break missingId;
      }

      id = R.id.tv_bs_2;
      CustomTextView tvBs2 = ViewBindings.findChildViewById(rootView, id);
      if (tvBs2 == null) {
        break missingId;
      }

      id = R.id.tv_bs_label;
      CustomTextView tvBsLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBsLabel == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null.
      return new BsSimpleBinding((CoordinatorLayout) rootView, coordinator, ivBack, rvItems, tvBs1,
          tvBs2, tvBsLabel);
    }
    // Converts the failing ID to its resource name for the message, so the error names the absent
    // view, for example tv_bs_2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the bsdf_user_post layout, whose root is a RelativeLayout. inflate builds the tree and
 * hands the root to bind, which checks eight child ids in a fixed order and stops at the first one
 * not found. On success, bind builds an instance whose public final fields point at those views.
 * On failure, no instance exists and the error names the missing id. Callers use getRoot to place
 * the whole tree, for example as dialog content, and use the fields to fill in or react to
 * individual views.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BsdfUserPostBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CoordinatorLayout coordinatorParent;

  @NonNull
  public final AppCompatImageView imgClose;

  @NonNull
  public final AppCompatImageView ivPlaceHolder;

  @NonNull
  public final RelativeLayout placeHolder;

  @NonNull
  public final RecyclerView rvPostUser;

  @NonNull
  public final CustomTextView tvHolderHint;

  @NonNull
  public final CustomTextView tvPlaceHolder;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way to build one. That guarantees every field came from a
   * successful lookup under the same root.
   */
  private BsdfUserPostBinding(@NonNull RelativeLayout rootView,
      @NonNull CoordinatorLayout coordinatorParent, @NonNull AppCompatImageView imgClose,
      @NonNull AppCompatImageView ivPlaceHolder, @NonNull RelativeLayout placeHolder,
      @NonNull RecyclerView rvPostUser, @NonNull CustomTextView tvHolderHint,
      @NonNull CustomTextView tvPlaceHolder, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.coordinatorParent = coordinatorParent;
    this.imgClose = imgClose;
    this.ivPlaceHolder = ivPlaceHolder;
    this.placeHolder = placeHolder;
    this.rvPostUser = rvPostUser;
    this.tvHolderHint = tvHolderHint;
    this.tvPlaceHolder = tvPlaceHolder;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsdfUserPostBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching. The returned root is detached, and its own layout
    // attributes are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsdfUserPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false even when attaching is requested. This makes the inflater return
    // the inflated root rather than parent, so bind works on the right view. Passing parent still
    // lets the root's layout params match that container.
    View root = inflater.inflate(R.layout.bsdf_user_post, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here. The root is only
      // added after inflation, and bind runs after the add.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsdfUserPostBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in this order, and id is reassigned before each one. If both coordinatorParent
      // and tvTitle are missing, only coordinatorParent is reported.
      id = R.id.coordinatorParent;
      CoordinatorLayout coordinatorParent = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorParent == null) {
        break missingId;
      }

      id = R.id.imgClose;
      AppCompatImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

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

      id = R.id.rvPostUser;
      RecyclerView rvPostUser = ViewBindings.findChildViewById(rootView, id);
      if (rvPostUser == null) {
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

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after every lookup has passed. A layout whose root
      // is another class throws ClassCastException here, not the missing-view error.
      return new BsdfUserPostBinding((RelativeLayout) rootView, coordinatorParent, imgClose,
          ivPlaceHolder, placeHolder, rvPostUser, tvHolderHint, tvPlaceHolder, tvTitle);
    }
    // getResourceName turns the numeric id into its package:id/name form, so the error names the
    // view that is absent, for example package:id/rvPostUser.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds the views of the item_place_holder layout: a RelativeLayout root with one image child and
 * two CustomTextView children. inflate builds the view tree and delegates to bind. bind looks up
 * each child by ID in a fixed order and, if all are found, returns a binding whose fields point at
 * those views. Otherwise it throws, naming the first ID it could not find.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemPlaceHolderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView ivPlaceHolder;

  /**
   * Refers to the same RelativeLayout as rootView, not to a child view.
   */
  @NonNull
  public final RelativeLayout placeHolder;

  @NonNull
  public final CustomTextView tvHolderHint;

  @NonNull
  public final CustomTextView tvPlaceHolder;

  private ItemPlaceHolderBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView ivPlaceHolder, @NonNull RelativeLayout placeHolder,
      @NonNull CustomTextView tvHolderHint, @NonNull CustomTextView tvPlaceHolder) {
    this.rootView = rootView;
    this.ivPlaceHolder = ivPlaceHolder;
    this.placeHolder = placeHolder;
    this.tvHolderHint = tvHolderHint;
    this.tvPlaceHolder = tvPlaceHolder;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlaceHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlaceHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root its layout params. The manual
    // addView that follows requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_place_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlaceHolderBinding bind(@NonNull View rootView) {
    // A missing child view leaves its ID in "id" for the error below.
    int id;
    // Each lookup that returns null breaks out of this labelled block, skipping the return and
    // landing on the throw. The lookups after it are never tried.
    missingId: {
      id = R.id.iv_place_holder;
      AppCompatImageView ivPlaceHolder = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPlaceHolder == null) {
        break missingId;
      }

      // No lookup is needed: the root layout itself fills the placeHolder field, so this cast
      // assumes the layout root is a RelativeLayout.
      RelativeLayout placeHolder = (RelativeLayout) rootView;

      id = R.id.tv_holder_hint;
      // A view found under this ID but of another class fails with ClassCastException, not with
      // the missing-view error.
      CustomTextView tvHolderHint = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHolderHint == null) {
        break missingId;
      }

      id = R.id.tv_place_holder;
      CustomTextView tvPlaceHolder = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceHolder == null) {
        break missingId;
      }

      return new ItemPlaceHolderBinding((RelativeLayout) rootView, ivPlaceHolder, placeHolder,
          tvHolderHint, tvPlaceHolder);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/entry string, so a missing tv_holder_hint yields a message ending in
    // id/tv_holder_hint rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a RelativeLayout root with a placeholder image and a placeholder text view. bind finds
 * iv_place_holder and tv_place_holder under the root and throws on the first one missing, while
 * layoutEmpty is the root itself.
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

public final class FragmentFlashcardEmptyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView ivPlaceHolder;

  /**
   * Refers to the same object as the private root, so getRoot() and layoutEmpty return the same
   * view.
   */
  @NonNull
  public final RelativeLayout layoutEmpty;

  @NonNull
  public final CustomTextView tvPlaceHolder;

  private FragmentFlashcardEmptyBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView ivPlaceHolder, @NonNull RelativeLayout layoutEmpty,
      @NonNull CustomTextView tvPlaceHolder) {
    this.rootView = rootView;
    this.ivPlaceHolder = ivPlaceHolder;
    this.layoutEmpty = layoutEmpty;
    this.tvPlaceHolder = tvPlaceHolder;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFlashcardEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFlashcardEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attachment happens through addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_flashcard_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFlashcardEmptyBinding bind(@NonNull View rootView) {
    // id holds the view id being looked up, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.iv_place_holder;
      AppCompatImageView ivPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaceHolder == null) {
        break missingId;
      }

      // Taken by a cast rather than a lookup, so it cannot be reported missing; a root that is not
      // a RelativeLayout throws ClassCastException here, before tv_place_holder is checked.
      RelativeLayout layoutEmpty = (RelativeLayout) rootView;

      id = R.id.tv_place_holder;
      CustomTextView tvPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceHolder == null) {
        break missingId;
      }

      return new FragmentFlashcardEmptyBinding((RelativeLayout) rootView, ivPlaceHolder,
          layoutEmpty, tvPlaceHolder);
    }
    // id is iv_place_holder or tv_place_holder, whichever failed first, given as a full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

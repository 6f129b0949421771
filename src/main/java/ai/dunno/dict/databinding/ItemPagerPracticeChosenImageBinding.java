/*
 * Binds the item_pager_practice_chosen_image layout, whose root is itself a TypeImageChosenView,
 * exposing it as practiceView. inflate creates the view and defers to bind, which only null-checks
 * and casts the root, so the binding has no child IDs that can be missing.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.practice.TypeImageChosenView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class ItemPagerPracticeChosenImageBinding implements ViewBinding {
  @NonNull
  private final TypeImageChosenView rootView;

  @NonNull
  public final TypeImageChosenView practiceView;

  private ItemPagerPracticeChosenImageBinding(@NonNull TypeImageChosenView rootView,
      @NonNull TypeImageChosenView practiceView) {
    this.rootView = rootView;
    this.practiceView = practiceView;
  }

  @Override
  @NonNull
  public TypeImageChosenView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPagerPracticeChosenImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPagerPracticeChosenImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent, the view gets that parent's layout params but stays unattached unless
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_pager_practice_chosen_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPagerPracticeChosenImageBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Same object as the root; a layout whose top view is another type makes this cast throw
    // ClassCastException.
    TypeImageChosenView practiceView = (TypeImageChosenView) rootView;

    return new ItemPagerPracticeChosenImageBinding((TypeImageChosenView) rootView, practiceView);
  }
}

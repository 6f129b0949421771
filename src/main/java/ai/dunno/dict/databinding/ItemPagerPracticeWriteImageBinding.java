/*
 * Wraps the item_pager_practice_write_image layout, whose root view is a TypeWriteImage exposed
 * both through getRoot and as practiceView. inflate creates the tree, adds it to the parent only
 * on request and then delegates to bind, which is also the entry point for an already inflated
 * root.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.practice.TypeWriteImage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class ItemPagerPracticeWriteImageBinding implements ViewBinding {
  @NonNull
  private final TypeWriteImage rootView;

  /**
   * Holds the same TypeWriteImage as rootView, since the layout has no separate child for it.
   */
  @NonNull
  public final TypeWriteImage practiceView;

  private ItemPagerPracticeWriteImageBinding(@NonNull TypeWriteImage rootView,
      @NonNull TypeWriteImage practiceView) {
    this.rootView = rootView;
    this.practiceView = practiceView;
  }

  @Override
  @NonNull
  public TypeWriteImage getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPagerPracticeWriteImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPagerPracticeWriteImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. A true attachToParent with a null parent fails
    // at addView below.
    View root = inflater.inflate(R.layout.item_pager_practice_write_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPagerPracticeWriteImageBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type makes this cast throw ClassCastException before a binding is built.
    TypeWriteImage practiceView = (TypeWriteImage) rootView;

    return new ItemPagerPracticeWriteImageBinding((TypeWriteImage) rootView, practiceView);
  }
}

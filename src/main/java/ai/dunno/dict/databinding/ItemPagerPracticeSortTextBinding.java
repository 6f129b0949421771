/*
 * Wraps the item_pager_practice_sort_text layout, whose root is a TypeSortTextView that doubles as
 * practiceView. Both inflate overloads funnel into bind, which casts the root once and stores that
 * single reference twice. bind can also be called directly on a view tree inflated elsewhere.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.practice.TypeSortTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class ItemPagerPracticeSortTextBinding implements ViewBinding {
  @NonNull
  private final TypeSortTextView rootView;

  /**
   * Refers to the same view as rootView, not to a child of it.
   */
  @NonNull
  public final TypeSortTextView practiceView;

  private ItemPagerPracticeSortTextBinding(@NonNull TypeSortTextView rootView,
      @NonNull TypeSortTextView practiceView) {
    this.rootView = rootView;
    this.practiceView = practiceView;
  }

  @Override
  @NonNull
  public TypeSortTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPagerPracticeSortTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPagerPracticeSortTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater apply layout params. The add step below calls
    // parent.addView, so attachToParent true requires a parent.
    View root = inflater.inflate(R.layout.item_pager_practice_sort_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPagerPracticeSortTextBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No ID lookup happens; if the layout root is not a TypeSortTextView, this cast throws
    // ClassCastException.
    TypeSortTextView practiceView = (TypeSortTextView) rootView;

    return new ItemPagerPracticeSortTextBinding((TypeSortTextView) rootView, practiceView);
  }
}

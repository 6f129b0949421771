/*
 * Wraps the item_pager_practice_sort_listening layout, whose root is itself a
 * TypeSortListeningView, so getRoot and practiceView hand back one and the same view. Callers
 * either inflate the layout, optionally adding it to a parent, or bind a root inflated elsewhere.
 * Both inflate paths end in bind, which casts the root and builds the holder.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.practice.TypeSortListeningView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class ItemPagerPracticeSortListeningBinding implements ViewBinding {
  @NonNull
  private final TypeSortListeningView rootView;

  /**
   * Same object as rootView, because bind passes the one cast root to both constructor parameters.
   */
  @NonNull
  public final TypeSortListeningView practiceView;

  private ItemPagerPracticeSortListeningBinding(@NonNull TypeSortListeningView rootView,
      @NonNull TypeSortListeningView practiceView) {
    this.rootView = rootView;
    this.practiceView = practiceView;
  }

  @Override
  @NonNull
  public TypeSortListeningView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPagerPracticeSortListeningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPagerPracticeSortListeningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params, and adding is done by
    // hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_pager_practice_sort_listening, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPagerPracticeSortListeningBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the practice view, so there is no child lookup; a root of another type fails
    // here with ClassCastException.
    TypeSortListeningView practiceView = (TypeSortListeningView) rootView;

    return new ItemPagerPracticeSortListeningBinding((TypeSortListeningView) rootView,
        practiceView);
  }
}

/*
 * Binds the item_pager_practice_chosen_listening layout, whose single root view is a
 * TypeChoseListeningView, and exposes it as both getRoot() and practiceView. Both inflate
 * overloads end in bind, which rejects a null root and casts it, with no child lookups.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.practice.TypeChoseListeningView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class ItemPagerPracticeChosenListeningBinding implements ViewBinding {
  @NonNull
  private final TypeChoseListeningView rootView;

  @NonNull
  public final TypeChoseListeningView practiceView;

  private ItemPagerPracticeChosenListeningBinding(@NonNull TypeChoseListeningView rootView,
      @NonNull TypeChoseListeningView practiceView) {
    this.rootView = rootView;
    this.practiceView = practiceView;
  }

  @Override
  @NonNull
  public TypeChoseListeningView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPagerPracticeChosenListeningBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPagerPracticeChosenListeningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_pager_practice_chosen_listening, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPagerPracticeChosenListeningBinding bind(@NonNull View rootView) {
    // Null is rejected here with the message rootView; without this check the casts below would
    // pass null into @NonNull fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another type throws ClassCastException here.
    TypeChoseListeningView practiceView = (TypeChoseListeningView) rootView;

    return new ItemPagerPracticeChosenListeningBinding((TypeChoseListeningView) rootView,
        practiceView);
  }
}

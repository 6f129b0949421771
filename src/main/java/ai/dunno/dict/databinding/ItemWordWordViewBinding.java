/*
 * Wraps the item_word_word_view layout: a ConstraintLayout root holding two CustomTextView
 * children, tvPinyin and tvWord. Callers either inflate the layout through one of the two inflate
 * methods, which both end in bind, or hand an already inflated view to bind directly. Either way
 * the result holds the root plus direct references to both children, so no id lookups are needed
 * afterwards.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemWordWordViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomTextView tvPinyin;

  @NonNull
  public final CustomTextView tvWord;

  private ItemWordWordViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomTextView tvPinyin, @NonNull CustomTextView tvWord) {
    this.rootView = rootView;
    this.tvPinyin = tvPinyin;
    this.tvWord = tvWord;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWordWordViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWordWordViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for it; attaching is done on
    // the next lines instead, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_word_word_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWordWordViewBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing, keeping its id for the error.
    int id;
    missingId: {
      id = R.id.tvPinyin;
      CustomTextView tvPinyin = ViewBindings.findChildViewById(rootView, id);
      if (tvPinyin == null) {
        break missingId;
      }

      id = R.id.tvWord;
      CustomTextView tvWord = ViewBindings.findChildViewById(rootView, id);
      if (tvWord == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; a root of another type gives a
      // ClassCastException here, after both lookups have succeeded.
      return new ItemWordWordViewBinding((ConstraintLayout) rootView, tvPinyin, tvWord);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the item_word_auto_translation_mark layout, exposing a Guideline and two TextViews under a
 * ConstraintLayout root. Callers either inflate the layout through one of the inflate overloads,
 * which then delegate to bind, or pass an existing root straight to bind. bind resolves
 * guideline16, tv_add_new_word and tv_gg_trans in that order. It fails fast on the first one that
 * is absent.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemWordAutoTranslationMarkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Guideline is a ConstraintLayout helper view, but it is still required here: if it is removed
   * from the layout, bind throws.
   */
  @NonNull
  public final Guideline guideline16;

  @NonNull
  public final TextView tvAddNewWord;

  @NonNull
  public final TextView tvGgTrans;

  private ItemWordAutoTranslationMarkBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline16, @NonNull TextView tvAddNewWord, @NonNull TextView tvGgTrans) {
    this.rootView = rootView;
    this.guideline16 = guideline16;
    this.tvAddNewWord = tvAddNewWord;
    this.tvGgTrans = tvGgTrans;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWordAutoTranslationMarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWordAutoTranslationMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root; attaching
    // happens below, and only when requested.
    View root = inflater.inflate(R.layout.item_word_auto_translation_mark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWordAutoTranslationMarkBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      // Each id assignment comes before its lookup, so the exception names the first view that was
      // not found.
      id = R.id.guideline16;
      Guideline guideline16 = ViewBindings.findChildViewById(rootView, id);
      if (guideline16 == null) {
        break missingId;
      }

      id = R.id.tv_add_new_word;
      TextView tvAddNewWord = ViewBindings.findChildViewById(rootView, id);
      if (tvAddNewWord == null) {
        break missingId;
      }

      id = R.id.tv_gg_trans;
      TextView tvGgTrans = ViewBindings.findChildViewById(rootView, id);
      if (tvGgTrans == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all three children exist; a root of
      // another type throws ClassCastException.
      return new ItemWordAutoTranslationMarkBinding((ConstraintLayout) rootView, guideline16,
          tvAddNewWord, tvGgTrans);
    }
    // getResourceName gives the id in its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

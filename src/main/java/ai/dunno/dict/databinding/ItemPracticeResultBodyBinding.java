/*
 * Binds the item_practice_result_body layout, whose root is a ConstraintLayout, to six typed child
 * fields. The inflate overloads inflate the layout and pass its root to bind. bind looks up each
 * child in turn, then either builds the binding through the private constructor or throws a
 * NullPointerException naming the first missing id.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Every field is final and non-null once bind returns. Nothing here sets text or listeners, so
 * callers fill the views after binding.
 */
public final class ItemPracticeResultBodyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgSpeaker;

  @NonNull
  public final LinearLayout lnCountCorrect;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvCountCorrect;

  @NonNull
  public final TextView tvCountWrong;

  @NonNull
  public final TextView tvResult;

  private ItemPracticeResultBodyBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgSpeaker, @NonNull LinearLayout lnCountCorrect,
      @NonNull TextView tvContent, @NonNull TextView tvCountCorrect,
      @NonNull TextView tvCountWrong, @NonNull TextView tvResult) {
    this.rootView = rootView;
    this.imgSpeaker = imgSpeaker;
    this.lnCountCorrect = lnCountCorrect;
    this.tvContent = tvContent;
    this.tvCountCorrect = tvCountCorrect;
    this.tvCountWrong = tvCountWrong;
    this.tvResult = tvResult;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPracticeResultBodyBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no LayoutParams from a container and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPracticeResultBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the parent only supplies LayoutParams. Attaching is done
    // explicitly below, and that step needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_practice_result_body, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPracticeResultBodyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Any null lookup jumps past the return to the throw after this block. A full set of six views
    // returns from inside it.
    missingId: {
      id = R.id.imgSpeaker;
      // The result goes into a typed local, so a view of an incompatible class under this id fails
      // with ClassCastException, not a null.
      AppCompatImageView imgSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (imgSpeaker == null) {
        break missingId;
      }

      id = R.id.lnCountCorrect;
      LinearLayout lnCountCorrect = ViewBindings.findChildViewById(rootView, id);
      if (lnCountCorrect == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvCountCorrect;
      TextView tvCountCorrect = ViewBindings.findChildViewById(rootView, id);
      if (tvCountCorrect == null) {
        break missingId;
      }

      id = R.id.tvCountWrong;
      TextView tvCountWrong = ViewBindings.findChildViewById(rootView, id);
      if (tvCountWrong == null) {
        break missingId;
      }

      id = R.id.tvResult;
      TextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout. Any other root type throws
      // ClassCastException here.
      return new ItemPracticeResultBodyBinding((ConstraintLayout) rootView, imgSpeaker,
          lnCountCorrect, tvContent, tvCountCorrect, tvCountWrong, tvResult);
    }
    // id holds the lookup that failed, because each step overwrites it before searching. A layout
    // without tvCountWrong gives a message ending in id/tvCountWrong.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

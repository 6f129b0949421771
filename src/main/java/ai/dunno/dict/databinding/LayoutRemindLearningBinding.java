/*
 * Holds typed references to the views of the remind-learning layout. It is built by inflating
 * R.layout.layout_remind_learning and passing the root to bind. bind finds each required child by
 * id under the root and, if any is absent, throws naming the first missing one. The root itself
 * also serves as the parent field.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutRemindLearningBinding implements ViewBinding {
  /**
   * Same view as parent; both come from the root passed to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgSpeaker;

  /**
   * Filled by casting the root in bind, not by an id lookup, so it always equals getRoot().
   */
  @NonNull
  public final RelativeLayout parent;

  @NonNull
  public final TextView tvMean;

  @NonNull
  public final TextView tvMean1;

  @NonNull
  public final TextView tvPhonetic;

  @NonNull
  public final TextView tvWord;

  private LayoutRemindLearningBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgSpeaker, @NonNull RelativeLayout parent, @NonNull TextView tvMean,
      @NonNull TextView tvMean1, @NonNull TextView tvPhonetic, @NonNull TextView tvWord) {
    this.rootView = rootView;
    this.imgSpeaker = imgSpeaker;
    this.parent = parent;
    this.tvMean = tvMean;
    this.tvMean1 = tvMean1;
    this.tvPhonetic = tvPhonetic;
    this.tvWord = tvWord;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRemindLearningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRemindLearningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; attaching is left to addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_remind_learning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRemindLearningBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is updated before each lookup, so a break leaves it on the failed view; with tvMean and
    // tvWord both missing, the message names tvMean.
    missingId: {
      id = R.id.imgSpeaker;
      ImageView imgSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (imgSpeaker == null) {
        break missingId;
      }

      // Cast once imgSpeaker has been found; a root that is not a RelativeLayout throws
      // ClassCastException here instead of the missing-view exception.
      RelativeLayout parent = (RelativeLayout) rootView;

      id = R.id.tvMean;
      TextView tvMean = ViewBindings.findChildViewById(rootView, id);
      if (tvMean == null) {
        break missingId;
      }

      id = R.id.tvMean1;
      TextView tvMean1 = ViewBindings.findChildViewById(rootView, id);
      if (tvMean1 == null) {
        break missingId;
      }

      id = R.id.tvPhonetic;
      TextView tvPhonetic = ViewBindings.findChildViewById(rootView, id);
      if (tvPhonetic == null) {
        break missingId;
      }

      id = R.id.tvWord;
      TextView tvWord = ViewBindings.findChildViewById(rootView, id);
      if (tvWord == null) {
        break missingId;
      }

      return new LayoutRemindLearningBinding((RelativeLayout) rootView, imgSpeaker, parent, tvMean,
          tvMean1, tvPhonetic, tvWord);
    }
    // getResourceName gives the full package:id/entry name of the id left by the break, which goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

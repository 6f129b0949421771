/*
 * Wraps the lock-screen notification layout in typed fields. Either inflate method builds the tree
 * from R.layout.layout_lockscreen_notification and passes its root to bind. bind looks up two
 * image views and six text views by ID, takes the root itself as parent, and hands all of them to
 * the private constructor. If any lookup finds nothing, bind throws, so a binding exists only when
 * every view is present.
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

public final class LayoutLockscreenNotificationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgNext;

  @NonNull
  public final ImageView imgSpeaker;

  /**
   * This is the root view under a second name, not a separate child, so it always refers to the
   * same object as rootView.
   */
  @NonNull
  public final RelativeLayout parent;

  @NonNull
  public final TextView tvMean1;

  @NonNull
  public final TextView tvMean2;

  @NonNull
  public final TextView tvMeanNum1;

  @NonNull
  public final TextView tvMeanNum2;

  @NonNull
  public final TextView tvPinyin;

  @NonNull
  public final TextView tvWord;

  private LayoutLockscreenNotificationBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgNext, @NonNull ImageView imgSpeaker, @NonNull RelativeLayout parent,
      @NonNull TextView tvMean1, @NonNull TextView tvMean2, @NonNull TextView tvMeanNum1,
      @NonNull TextView tvMeanNum2, @NonNull TextView tvPinyin, @NonNull TextView tvWord) {
    this.rootView = rootView;
    this.imgNext = imgNext;
    this.imgSpeaker = imgSpeaker;
    this.parent = parent;
    this.tvMean1 = tvMean1;
    this.tvMean2 = tvMean2;
    this.tvMeanNum1 = tvMeanNum1;
    this.tvMeanNum2 = tvMeanNum2;
    this.tvPinyin = tvPinyin;
    this.tvWord = tvWord;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLockscreenNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLockscreenNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from parent and
    // keeps the return value as the layout's root, which bind needs.
    View root = inflater.inflate(R.layout.layout_lockscreen_notification, parent, false);
    if (attachToParent) {
      // This line runs only when attachToParent is true, and parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLockscreenNotificationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so after a break it holds the ID of the first view not
    // found in this order.
    missingId: {
      id = R.id.imgNext;
      ImageView imgNext = ViewBindings.findChildViewById(rootView, id);
      if (imgNext == null) {
        break missingId;
      }

      id = R.id.imgSpeaker;
      ImageView imgSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (imgSpeaker == null) {
        break missingId;
      }

      // The root needs no lookup and cannot trigger the missing-view error, but the cast throws
      // ClassCastException if the root is not a RelativeLayout.
      RelativeLayout parent = (RelativeLayout) rootView;

      id = R.id.tvMean1;
      TextView tvMean1 = ViewBindings.findChildViewById(rootView, id);
      if (tvMean1 == null) {
        break missingId;
      }

      id = R.id.tvMean2;
      TextView tvMean2 = ViewBindings.findChildViewById(rootView, id);
      if (tvMean2 == null) {
        break missingId;
      }

      id = R.id.tvMeanNum1;
      TextView tvMeanNum1 = ViewBindings.findChildViewById(rootView, id);
      if (tvMeanNum1 == null) {
        break missingId;
      }

      id = R.id.tvMeanNum2;
      TextView tvMeanNum2 = ViewBindings.findChildViewById(rootView, id);
      if (tvMeanNum2 == null) {
        break missingId;
      }

      id = R.id.tvPinyin;
      TextView tvPinyin = ViewBindings.findChildViewById(rootView, id);
      if (tvPinyin == null) {
        break missingId;
      }

      id = R.id.tvWord;
      TextView tvWord = ViewBindings.findChildViewById(rootView, id);
      if (tvWord == null) {
        break missingId;
      }

      return new LayoutLockscreenNotificationBinding((RelativeLayout) rootView, imgNext, imgSpeaker,
          parent, tvMean1, tvMean2, tvMeanNum1, tvMeanNum2, tvPinyin, tvWord);
    }
    // Turns the numeric ID into its resource name, so the exception names the missing view, for
    // example the tvPinyin entry if only that one is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

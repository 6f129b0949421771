/*
 * Wraps the repeat-setup dialog layout so callers reach its views through typed final fields
 * instead of repeated ID lookups. Both inflate overloads end in bind, and bind can also be called
 * on a view that is already inflated. bind resolves every child by ID in a fixed order and either
 * builds the object or throws, so every field of a returned instance is non-null. The private
 * constructor only stores what bind found, and getRoot hands back the top ConstraintLayout.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogRepeatSetupBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns the concrete ConstraintLayout type
   * rather than a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final SwitchCompat switchRepeat;

  @NonNull
  public final CustomTextView tvAccept;

  @NonNull
  public final CustomTextView tvCancel;

  @NonNull
  public final CustomTextView tvCount;

  @NonNull
  public final CustomTextView tvCountLabel;

  @NonNull
  public final CustomTextView tvCountLabelDetail;

  @NonNull
  public final CustomTextView tvNext;

  @NonNull
  public final CustomTextView tvTimeRepeat;

  @NonNull
  public final CustomTextView tvTitle;

  /**
   * Reachable only from bind, which supplies arguments that have already been checked for null.
   */
  private DialogRepeatSetupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull Guideline guideline4,
      @NonNull SeekBar seekBar, @NonNull SwitchCompat switchRepeat, @NonNull CustomTextView tvAccept,
      @NonNull CustomTextView tvCancel, @NonNull CustomTextView tvCount,
      @NonNull CustomTextView tvCountLabel, @NonNull CustomTextView tvCountLabelDetail,
      @NonNull CustomTextView tvNext, @NonNull CustomTextView tvTimeRepeat,
      @NonNull CustomTextView tvTitle) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.guideline4 = guideline4;
    this.seekBar = seekBar;
    this.switchRepeat = switchRepeat;
    this.tvAccept = tvAccept;
    this.tvCancel = tvCancel;
    this.tvCount = tvCount;
    this.tvCountLabel = tvCountLabel;
    this.tvCountLabelDetail = tvCountLabelDetail;
    this.tvNext = tvNext;
    this.tvTimeRepeat = tvTimeRepeat;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRepeatSetupBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the layout's root-level layout params are dropped and the returned
    // view is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRepeatSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes LayoutInflater.inflate return the layout's own root rather than parent,
    // while a non-null parent is still used to build layout params; attaching is then done by hand
    // so bind receives the layout root. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_repeat_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRepeatSetupBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that its last assigned value survives a break and
    // identifies the view that could not be found.
    int id;
    // Lookups run in a fixed order and leave the block at the first null, so only the first absent
    // view is reported even when several are missing.
    missingId: {
      id = R.id.constraintLayout;
      // findChildViewById searches the descendants of rootView, so a view nested deeper in the
      // layout is still found.
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.guideline4;
      Guideline guideline4 = ViewBindings.findChildViewById(rootView, id);
      if (guideline4 == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.switchRepeat;
      SwitchCompat switchRepeat = ViewBindings.findChildViewById(rootView, id);
      if (switchRepeat == null) {
        break missingId;
      }

      id = R.id.tvAccept;
      CustomTextView tvAccept = ViewBindings.findChildViewById(rootView, id);
      if (tvAccept == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      CustomTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvCount;
      CustomTextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvCountLabel;
      CustomTextView tvCountLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCountLabel == null) {
        break missingId;
      }

      id = R.id.tvCountLabelDetail;
      CustomTextView tvCountLabelDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvCountLabelDetail == null) {
        break missingId;
      }

      id = R.id.tvNext;
      CustomTextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tvTimeRepeat;
      CustomTextView tvTimeRepeat = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeRepeat == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout; any other root type
      // throws ClassCastException here, after all lookups have succeeded.
      return new DialogRepeatSetupBinding((ConstraintLayout) rootView, constraintLayout, guideline4,
          seekBar, switchRepeat, tvAccept, tvCancel, tvCount, tvCountLabel, tvCountLabelDetail,
          tvNext, tvTimeRepeat, tvTitle);
    }
    // Reached only through a break. For example, if tvAccept is absent, id still holds
    // R.id.tvAccept and getResourceName turns it into its qualified package:id/tvAccept form for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

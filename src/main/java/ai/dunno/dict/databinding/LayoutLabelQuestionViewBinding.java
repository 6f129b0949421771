/*
 * Wraps the label-question layout in typed fields. Either inflate method builds the view tree from
 * R.layout.layout_label_question_view and passes its root to bind. bind finds five child views by
 * ID and gives them, with the root, to the private constructor. Since inflate always ends in bind,
 * a tree built by either path is checked the same way, and a finished binding holds a non-null
 * reference to each view.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutLabelQuestionViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar seekBar;

  @NonNull
  public final TextView tvIndicator;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvQuestionLabel;

  @NonNull
  public final View viewVerticalLine;

  private LayoutLabelQuestionViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar seekBar, @NonNull TextView tvIndicator, @NonNull TextView tvProgress,
      @NonNull TextView tvQuestionLabel, @NonNull View viewVerticalLine) {
    this.rootView = rootView;
    this.seekBar = seekBar;
    this.tvIndicator = tvIndicator;
    this.tvProgress = tvProgress;
    this.tvQuestionLabel = tvQuestionLabel;
    this.viewVerticalLine = viewVerticalLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLabelQuestionViewBinding inflate(@NonNull LayoutInflater inflater) {
    // The inflated root has no parent here, so it gets no layout params from a container and is
    // not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLabelQuestionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent and still return
    // the layout's own root; with true it would return parent, and bind would search the wrong
    // view.
    View root = inflater.inflate(R.layout.layout_label_question_view, parent, false);
    // If attachToParent is true, parent must not be null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLabelQuestionViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes its ID into id before the null check, so after a break id holds the first
    // missing view's ID, in this order.
    missingId: {
      id = R.id.seekBar;
      ProgressBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tvIndicator;
      TextView tvIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tvIndicator == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tvQuestionLabel;
      TextView tvQuestionLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionLabel == null) {
        break missingId;
      }

      id = R.id.viewVerticalLine;
      View viewVerticalLine = ViewBindings.findChildViewById(rootView, id);
      if (viewVerticalLine == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new LayoutLabelQuestionViewBinding((ConstraintLayout) rootView, seekBar, tvIndicator,
          tvProgress, tvQuestionLabel, viewVerticalLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the mini answer layout in typed fields. inflate builds the tree from
 * R.layout.layout_mini_answer_view and passes its root to bind. bind checks that eight child views
 * are present, including a nested ConstraintLayout and an AppCompatImageView, then builds the
 * binding with the root. Callers can also call bind directly on a tree that was inflated
 * elsewhere. If any view is missing, bind throws instead of returning a partial binding.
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

public final class LayoutMiniAnswerViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintContent;

  @NonNull
  public final AppCompatImageView imgContent;

  @NonNull
  public final LinearLayout lnAnswer;

  @NonNull
  public final TextView tvAnswer;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvCorrectAnswer;

  @NonNull
  public final TextView tvExplain;

  @NonNull
  public final TextView tvPosition;

  private LayoutMiniAnswerViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintContent, @NonNull AppCompatImageView imgContent,
      @NonNull LinearLayout lnAnswer, @NonNull TextView tvAnswer, @NonNull TextView tvContent,
      @NonNull TextView tvCorrectAnswer, @NonNull TextView tvExplain, @NonNull TextView tvPosition) {
    this.rootView = rootView;
    this.constraintContent = constraintContent;
    this.imgContent = imgContent;
    this.lnAnswer = lnAnswer;
    this.tvAnswer = tvAnswer;
    this.tvContent = tvContent;
    this.tvCorrectAnswer = tvCorrectAnswer;
    this.tvExplain = tvExplain;
    this.tvPosition = tvPosition;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMiniAnswerViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach, so the root gets no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMiniAnswerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root even when a parent is given,
    // while parent still supplies layout params.
    View root = inflater.inflate(R.layout.layout_mini_answer_view, parent, false);
    // With attachToParent true and parent null, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMiniAnswerViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each break leaves the label block with id still set to the view that was not found, which
    // the lines after the block use for the error message.
    missingId: {
      id = R.id.constraintContent;
      // The lookup searches below rootView, so this ConstraintLayout is a child of the root, not
      // the root itself.
      ConstraintLayout constraintContent = ViewBindings.findChildViewById(rootView, id);
      if (constraintContent == null) {
        break missingId;
      }

      id = R.id.imgContent;
      AppCompatImageView imgContent = ViewBindings.findChildViewById(rootView, id);
      if (imgContent == null) {
        break missingId;
      }

      id = R.id.lnAnswer;
      LinearLayout lnAnswer = ViewBindings.findChildViewById(rootView, id);
      if (lnAnswer == null) {
        break missingId;
      }

      id = R.id.tvAnswer;
      TextView tvAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswer == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvCorrectAnswer;
      TextView tvCorrectAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvCorrectAnswer == null) {
        break missingId;
      }

      id = R.id.tvExplain;
      TextView tvExplain = ViewBindings.findChildViewById(rootView, id);
      if (tvExplain == null) {
        break missingId;
      }

      id = R.id.tvPosition;
      TextView tvPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvPosition == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; constraintContent is a
      // different view from rootView.
      return new LayoutMiniAnswerViewBinding((ConstraintLayout) rootView, constraintContent,
          imgContent, lnAnswer, tvAnswer, tvContent, tvCorrectAnswer, tvExplain, tvPosition);
    }
    // Only reached by a break, so id always holds a real lookup ID here, and the message names
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

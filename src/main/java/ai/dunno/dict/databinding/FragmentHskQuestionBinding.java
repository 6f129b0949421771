/*
 * Binds the fragment_hsk_question layout to typed fields so the question screen can reach its
 * views directly. inflate builds the view tree and passes its root to bind. bind looks up eleven
 * child views by ID and passes them, with the root, to the private constructor. constraintContent
 * is not searched for: it is the root view itself, so constraintContent and getRoot return the
 * same object. A missing ID aborts bind with a NullPointerException that names it.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.MyRecyclerView;
import ai.dunno.dict.custom.hsk_view.QuestionHSKView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentHskQuestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintContent;

  @NonNull
  public final AppCompatImageView imgDrag;

  @NonNull
  public final LinearLayout lnFooter;

  @NonNull
  public final LinearLayout lnHeader;

  @NonNull
  public final LinearLayout lnQuestion;

  @NonNull
  public final QuestionHSKView questionHSKView;

  @NonNull
  public final MyRecyclerView rvAnswer;

  @NonNull
  public final MyRecyclerView rvMultipleAnswer;

  /**
   * Declared as a LinearLayout, so the view under R.id.scrollView must be one; any other class
   * fails with ClassCastException when bind assigns it.
   */
  @NonNull
  public final LinearLayout scrollView;

  @NonNull
  public final NestedScrollView svContent;

  @NonNull
  public final TextView tvExplain;

  /**
   * Held as a plain View, so any view class under R.id.viewDivider satisfies the lookup.
   */
  @NonNull
  public final View viewDivider;

  /**
   * rootView and constraintContent arrive as the same object; both are stored so callers can use
   * either name.
   */
  private FragmentHskQuestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintContent, @NonNull AppCompatImageView imgDrag,
      @NonNull LinearLayout lnFooter, @NonNull LinearLayout lnHeader,
      @NonNull LinearLayout lnQuestion, @NonNull QuestionHSKView questionHSKView,
      @NonNull MyRecyclerView rvAnswer, @NonNull MyRecyclerView rvMultipleAnswer,
      @NonNull LinearLayout scrollView, @NonNull NestedScrollView svContent,
      @NonNull TextView tvExplain, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.constraintContent = constraintContent;
    this.imgDrag = imgDrag;
    this.lnFooter = lnFooter;
    this.lnHeader = lnHeader;
    this.lnQuestion = lnQuestion;
    this.questionHSKView = questionHSKView;
    this.rvAnswer = rvAnswer;
    this.rvMultipleAnswer = rvMultipleAnswer;
    this.scrollView = scrollView;
    this.svContent = svContent;
    this.tvExplain = tvExplain;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHskQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHskQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout parameters; the view is added to it below, and only
    // when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_hsk_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHskQuestionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // There is no lookup and no null check here, so this step cannot take the missing-ID path. A
      // root that is not a ConstraintLayout throws ClassCastException before any child is
      // searched.
      ConstraintLayout constraintContent = (ConstraintLayout) rootView;

      // From here each ID is stored in id before its lookup, so a break leaves id naming the view
      // that was not found. The eleven lookups run in this order and stop at the first miss.
      id = R.id.imgDrag;
      AppCompatImageView imgDrag = ViewBindings.findChildViewById(rootView, id);
      if (imgDrag == null) {
        break missingId;
      }

      id = R.id.lnFooter;
      LinearLayout lnFooter = ViewBindings.findChildViewById(rootView, id);
      if (lnFooter == null) {
        break missingId;
      }

      id = R.id.lnHeader;
      LinearLayout lnHeader = ViewBindings.findChildViewById(rootView, id);
      if (lnHeader == null) {
        break missingId;
      }

      id = R.id.lnQuestion;
      LinearLayout lnQuestion = ViewBindings.findChildViewById(rootView, id);
      if (lnQuestion == null) {
        break missingId;
      }

      id = R.id.questionHSKView;
      QuestionHSKView questionHSKView = ViewBindings.findChildViewById(rootView, id);
      if (questionHSKView == null) {
        break missingId;
      }

      id = R.id.rvAnswer;
      MyRecyclerView rvAnswer = ViewBindings.findChildViewById(rootView, id);
      if (rvAnswer == null) {
        break missingId;
      }

      id = R.id.rvMultipleAnswer;
      MyRecyclerView rvMultipleAnswer = ViewBindings.findChildViewById(rootView, id);
      if (rvMultipleAnswer == null) {
        break missingId;
      }

      id = R.id.scrollView;
      LinearLayout scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.svContent;
      NestedScrollView svContent = ViewBindings.findChildViewById(rootView, id);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.tvExplain;
      TextView tvExplain = ViewBindings.findChildViewById(rootView, id);
      if (tvExplain == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // rootView is cast a second time for the root slot, so the root and constraintContent fields
      // hold the same view.
      return new FragmentHskQuestionBinding((ConstraintLayout) rootView, constraintContent,
          imgDrag, lnFooter, lnHeader, lnQuestion, questionHSKView, rvAnswer, rvMultipleAnswer,
          scrollView, svContent, tvExplain, viewDivider);
    }
    // The numeric ID is turned into its resource name for the message, so the exception says which
    // layout view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

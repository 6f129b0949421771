/*
 * Binds the activity_do_exam layout, exposing eleven child views of its ConstraintLayout root as
 * typed fields. inflate builds the view tree from the layout and passes its root to bind. bind
 * resolves the children by id in the same order the fields are declared and constructs the binding
 * only when every one is found. Otherwise it throws, naming the first missing id.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.HeightWrappingViewPager;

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

public final class ActivityDoExamBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout adsView;

  /**
   * Spelled constrainToolbar, unlike constraintContent; the field must keep matching the R.id name
   * used in bind.
   */
  @NonNull
  public final ConstraintLayout constrainToolbar;

  @NonNull
  public final ConstraintLayout constraintContent;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final AppCompatImageView imgReport;

  @NonNull
  public final AppCompatImageView imgReview;

  @NonNull
  public final LinearLayout lnToolbar;

  @NonNull
  public final TextView tvLabelQuestion;

  @NonNull
  public final TextView tvPositionQuestion;

  @NonNull
  public final TextView tvTime;

  /**
   * Typed as the project's HeightWrappingViewPager, so the view under vpQuestion in the layout
   * must be that class, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final HeightWrappingViewPager vpQuestion;

  /**
   * Private; only bind calls it, after confirming each argument is non-null.
   */
  private ActivityDoExamBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout adsView,
      @NonNull ConstraintLayout constrainToolbar, @NonNull ConstraintLayout constraintContent,
      @NonNull AppCompatImageView imgBack, @NonNull AppCompatImageView imgReport,
      @NonNull AppCompatImageView imgReview, @NonNull LinearLayout lnToolbar,
      @NonNull TextView tvLabelQuestion, @NonNull TextView tvPositionQuestion,
      @NonNull TextView tvTime, @NonNull HeightWrappingViewPager vpQuestion) {
    this.rootView = rootView;
    this.adsView = adsView;
    this.constrainToolbar = constrainToolbar;
    this.constraintContent = constraintContent;
    this.imgBack = imgBack;
    this.imgReport = imgReport;
    this.imgReview = imgReview;
    this.lnToolbar = lnToolbar;
    this.tvLabelQuestion = tvLabelQuestion;
    this.tvPositionQuestion = tvPositionQuestion;
    this.tvTime = tvTime;
    this.vpQuestion = vpQuestion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDoExamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDoExamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false leaves attaching to the step below, so bind gets the layout's root and not the parent.
    // A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_do_exam, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDoExamBinding bind(@NonNull View rootView) {
    // Leaves the block holding the id of the first required view that is missing.
    int id;
    missingId: {
      // Setting id before each lookup keeps it pointing at the view that failed. If both tvTime
      // and vpQuestion are missing, the message names tvTime because it is checked first.
      id = R.id.adsView;
      // Looked up as LinearLayout, so a view of another class under adsView throws
      // ClassCastException at this assignment instead of taking the missing-id path.
      LinearLayout adsView = ViewBindings.findChildViewById(rootView, id);
      if (adsView == null) {
        break missingId;
      }

      id = R.id.constrainToolbar;
      ConstraintLayout constrainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (constrainToolbar == null) {
        break missingId;
      }

      id = R.id.constraintContent;
      ConstraintLayout constraintContent = ViewBindings.findChildViewById(rootView, id);
      if (constraintContent == null) {
        break missingId;
      }

      id = R.id.imgBack;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imgReport;
      AppCompatImageView imgReport = ViewBindings.findChildViewById(rootView, id);
      if (imgReport == null) {
        break missingId;
      }

      id = R.id.imgReview;
      AppCompatImageView imgReview = ViewBindings.findChildViewById(rootView, id);
      if (imgReview == null) {
        break missingId;
      }

      id = R.id.lnToolbar;
      LinearLayout lnToolbar = ViewBindings.findChildViewById(rootView, id);
      if (lnToolbar == null) {
        break missingId;
      }

      id = R.id.tvLabelQuestion;
      TextView tvLabelQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelQuestion == null) {
        break missingId;
      }

      id = R.id.tvPositionQuestion;
      TextView tvPositionQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvPositionQuestion == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.vpQuestion;
      HeightWrappingViewPager vpQuestion = ViewBindings.findChildViewById(rootView, id);
      if (vpQuestion == null) {
        break missingId;
      }

      // All eleven lookups passed; the cast requires the root to be a ConstraintLayout.
      return new ActivityDoExamBinding((ConstraintLayout) rootView, adsView, constrainToolbar,
          constraintContent, imgBack, imgReport, imgReview, lnToolbar, tvLabelQuestion,
          tvPositionQuestion, tvTime, vpQuestion);
    }
    // Reached only via break; getResourceName yields the id's full package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException rather than returning null, so callers never hold a binding with
    // absent views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

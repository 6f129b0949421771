/*
 * Binds the HSK exam result layout to typed references for its thirteen required child views.
 * Either inflate overload builds the view tree from the layout resource and hands the root to
 * bind. bind looks up each child by id in a fixed order and builds an instance only when all of
 * them are present. The root and the child references are fixed at construction and are the only
 * state.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.hsk_view.HSKPreviewView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

public final class ActivityResultHskExamBinding implements ViewBinding {
  /**
   * The top of the bound tree. bind casts the view it receives to ConstraintLayout, so a root of
   * any other class fails there even when every child is found.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline15;

  @NonNull
  public final HSKPreviewView hskPreview;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final AppCompatImageView imgLevel;

  @NonNull
  public final LinearLayout lnAnalytics;

  @NonNull
  public final LinearLayout lnDetailAnalytics;

  @NonNull
  public final CircularProgressBar pgExam;

  @NonNull
  public final TextView tvExamDescription;

  @NonNull
  public final TextView tvExplainAll;

  @NonNull
  public final TextView tvExplainWrong;

  @NonNull
  public final TextView tvMarkResult;

  @NonNull
  public final TextView tvRedo;

  @NonNull
  public final TextView tvToolbar;

  /**
   * Private, so instances come only from bind, after every lookup has returned non-null.
   */
  private ActivityResultHskExamBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline15, @NonNull HSKPreviewView hskPreview,
      @NonNull AppCompatImageView imgBack, @NonNull AppCompatImageView imgLevel,
      @NonNull LinearLayout lnAnalytics, @NonNull LinearLayout lnDetailAnalytics,
      @NonNull CircularProgressBar pgExam, @NonNull TextView tvExamDescription,
      @NonNull TextView tvExplainAll, @NonNull TextView tvExplainWrong,
      @NonNull TextView tvMarkResult, @NonNull TextView tvRedo, @NonNull TextView tvToolbar) {
    this.rootView = rootView;
    this.guideline15 = guideline15;
    this.hskPreview = hskPreview;
    this.imgBack = imgBack;
    this.imgLevel = imgLevel;
    this.lnAnalytics = lnAnalytics;
    this.lnDetailAnalytics = lnDetailAnalytics;
    this.pgExam = pgExam;
    this.tvExamDescription = tvExamDescription;
    this.tvExplainAll = tvExplainAll;
    this.tvExplainWrong = tvExplainWrong;
    this.tvMarkResult = tvMarkResult;
    this.tvRedo = tvRedo;
    this.tvToolbar = tvToolbar;
  }

  /**
   * Returns the view that holds every bound child; this is the view to pass to setContentView or
   * add to a container.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root's layout_ attributes are not resolved against any container.
   */
  @NonNull
  public static ActivityResultHskExamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attach false and adds the root itself afterwards. The parent is passed
   * only so the inflater can build layout params for the root. A true attachToParent needs a
   * non-null parent, because addView is called on it directly.
   */
  @NonNull
  public static ActivityResultHskExamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_result_hsk_exam, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Scans thirteen ids below rootView. The first null ends the scan, so a layout that matches only
   * partly never yields an instance, and when several views are absent only the earliest in this
   * order is reported.
   */
  @NonNull
  public static ActivityResultHskExamBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // Example: if imgLevel is absent, guideline15, hskPreview and imgBack are found. id still
    // holds R.id.imgLevel at the break, and the message ends with id/imgLevel.
    missingId: {
      id = R.id.guideline15;
      Guideline guideline15 = ViewBindings.findChildViewById(rootView, id);
      if (guideline15 == null) {
        break missingId;
      }

      id = R.id.hskPreview;
      HSKPreviewView hskPreview = ViewBindings.findChildViewById(rootView, id);
      if (hskPreview == null) {
        break missingId;
      }

      id = R.id.imgBack;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imgLevel;
      AppCompatImageView imgLevel = ViewBindings.findChildViewById(rootView, id);
      if (imgLevel == null) {
        break missingId;
      }

      id = R.id.lnAnalytics;
      LinearLayout lnAnalytics = ViewBindings.findChildViewById(rootView, id);
      if (lnAnalytics == null) {
        break missingId;
      }

      id = R.id.lnDetailAnalytics;
      LinearLayout lnDetailAnalytics = ViewBindings.findChildViewById(rootView, id);
      if (lnDetailAnalytics == null) {
        break missingId;
      }

      id = R.id.pgExam;
      CircularProgressBar pgExam = ViewBindings.findChildViewById(rootView, id);
      if (pgExam == null) {
        break missingId;
      }

      id = R.id.tvExamDescription;
      TextView tvExamDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvExamDescription == null) {
        break missingId;
      }

      id = R.id.tvExplainAll;
      TextView tvExplainAll = ViewBindings.findChildViewById(rootView, id);
      if (tvExplainAll == null) {
        break missingId;
      }

      id = R.id.tvExplainWrong;
      TextView tvExplainWrong = ViewBindings.findChildViewById(rootView, id);
      if (tvExplainWrong == null) {
        break missingId;
      }

      id = R.id.tvMarkResult;
      TextView tvMarkResult = ViewBindings.findChildViewById(rootView, id);
      if (tvMarkResult == null) {
        break missingId;
      }

      id = R.id.tvRedo;
      TextView tvRedo = ViewBindings.findChildViewById(rootView, id);
      if (tvRedo == null) {
        break missingId;
      }

      id = R.id.tvToolbar;
      TextView tvToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbar == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed; the ConstraintLayout cast is the last
      // check that can fail.
      return new ActivityResultHskExamBinding((ConstraintLayout) rootView, guideline15, hskPreview,
          imgBack, imgLevel, lnAnalytics, lnDetailAnalytics, pgExam, tvExamDescription,
          tvExplainAll, tvExplainWrong, tvMarkResult, tvRedo, tvToolbar);
    }
    // getResourceName turns the int id into a package:id/name string. Throwing instead of
    // returning null keeps bind's NonNull result.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

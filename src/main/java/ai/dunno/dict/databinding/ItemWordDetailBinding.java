/*
 * Exposes fifteen typed child views of the item_word_detail layout, whose root is a CardView. The
 * children are three action images, a progress bar, a RecyclerView for content, nine text views
 * and a plain view. Either inflate overload builds the view tree and passes its root to bind,
 * which checks the ids one by one in a fixed order and then hands all references to the private
 * constructor. The instance keeps only final references, so it reflects the views present at bind
 * time and does no lookups afterward.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemWordDetailBinding implements ViewBinding {
  /**
   * The CardView root. getRoot returns it, and bind requires the root to be of this type.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView ivAddToNotebookDt;

  @NonNull
  public final AppCompatImageView ivReportError;

  @NonNull
  public final AppCompatImageView ivSpeakDt;

  @NonNull
  public final ProgressBar pgLoading;

  /**
   * Only the RecyclerView reference is held; no adapter or layout manager is set on it here.
   */
  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final TextView tvAddNewWord;

  @NonNull
  public final TextView tvBadgeWord;

  /**
   * This field and several others are CustomTextView. The lookup casts to the declared type, so a
   * plain TextView under one of these ids would throw ClassCastException at assignment.
   */
  @NonNull
  public final CustomTextView tvCompoundTitle;

  @NonNull
  public final CustomTextView tvCompoundToggle;

  @NonNull
  public final CustomTextView tvCompoundWords;

  @NonNull
  public final TextView tvGgTrans;

  @NonNull
  public final CustomTextView tvHskLevel;

  @NonNull
  public final CustomTextView tvMeasure;

  @NonNull
  public final CustomTextView tvWordDt;

  /**
   * A plain View with no more specific type; any view class under the id view1 satisfies it.
   */
  @NonNull
  public final View view1;

  /**
   * Private: instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ItemWordDetailBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView ivAddToNotebookDt, @NonNull AppCompatImageView ivReportError,
      @NonNull AppCompatImageView ivSpeakDt, @NonNull ProgressBar pgLoading,
      @NonNull RecyclerView rvContent, @NonNull TextView tvAddNewWord,
      @NonNull TextView tvBadgeWord, @NonNull CustomTextView tvCompoundTitle,
      @NonNull CustomTextView tvCompoundToggle, @NonNull CustomTextView tvCompoundWords,
      @NonNull TextView tvGgTrans, @NonNull CustomTextView tvHskLevel,
      @NonNull CustomTextView tvMeasure, @NonNull CustomTextView tvWordDt, @NonNull View view1) {
    this.rootView = rootView;
    this.ivAddToNotebookDt = ivAddToNotebookDt;
    this.ivReportError = ivReportError;
    this.ivSpeakDt = ivSpeakDt;
    this.pgLoading = pgLoading;
    this.rvContent = rvContent;
    this.tvAddNewWord = tvAddNewWord;
    this.tvBadgeWord = tvBadgeWord;
    this.tvCompoundTitle = tvCompoundTitle;
    this.tvCompoundToggle = tvCompoundToggle;
    this.tvCompoundWords = tvCompoundWords;
    this.tvGgTrans = tvGgTrans;
    this.tvHskLevel = tvHskLevel;
    this.tvMeasure = tvMeasure;
    this.tvWordDt = tvWordDt;
    this.view1 = view1;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWordDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: there is no parent for layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWordDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the CardView root, not the parent, is returned and bound. The
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.item_word_detail, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWordDetailBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Leaving this block by break skips the constructor and reaches the exception, with id still
    // naming the failed lookup.
    missingId: {
      // Lookups follow the constructor's argument order, and the first null ends the search. For
      // instance, if iv_add_to_notebook_dt and iv_report_error are found but iv_speak_dt is not,
      // id is R.id.iv_speak_dt at the break and the later ids are never checked.
      id = R.id.iv_add_to_notebook_dt;
      AppCompatImageView ivAddToNotebookDt = ViewBindings.findChildViewById(rootView, id);
      if (ivAddToNotebookDt == null) {
        break missingId;
      }

      id = R.id.iv_report_error;
      AppCompatImageView ivReportError = ViewBindings.findChildViewById(rootView, id);
      if (ivReportError == null) {
        break missingId;
      }

      id = R.id.iv_speak_dt;
      AppCompatImageView ivSpeakDt = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeakDt == null) {
        break missingId;
      }

      id = R.id.pgLoading;
      ProgressBar pgLoading = ViewBindings.findChildViewById(rootView, id);
      if (pgLoading == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.tv_add_new_word;
      TextView tvAddNewWord = ViewBindings.findChildViewById(rootView, id);
      if (tvAddNewWord == null) {
        break missingId;
      }

      id = R.id.tvBadgeWord;
      TextView tvBadgeWord = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeWord == null) {
        break missingId;
      }

      id = R.id.tv_compound_title;
      CustomTextView tvCompoundTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCompoundTitle == null) {
        break missingId;
      }

      id = R.id.tv_compound_toggle;
      CustomTextView tvCompoundToggle = ViewBindings.findChildViewById(rootView, id);
      if (tvCompoundToggle == null) {
        break missingId;
      }

      id = R.id.tv_compound_words;
      CustomTextView tvCompoundWords = ViewBindings.findChildViewById(rootView, id);
      if (tvCompoundWords == null) {
        break missingId;
      }

      id = R.id.tv_gg_trans;
      TextView tvGgTrans = ViewBindings.findChildViewById(rootView, id);
      if (tvGgTrans == null) {
        break missingId;
      }

      id = R.id.tv_hsk_level;
      CustomTextView tvHskLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvHskLevel == null) {
        break missingId;
      }

      id = R.id.tv_measure;
      CustomTextView tvMeasure = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasure == null) {
        break missingId;
      }

      id = R.id.tv_word_dt;
      CustomTextView tvWordDt = ViewBindings.findChildViewById(rootView, id);
      if (tvWordDt == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      // The CardView cast runs only after all fifteen children exist; a root of another type
      // throws ClassCastException here.
      return new ItemWordDetailBinding((CardView) rootView, ivAddToNotebookDt, ivReportError,
          ivSpeakDt, pgLoading, rvContent, tvAddNewWord, tvBadgeWord, tvCompoundTitle,
          tvCompoundToggle, tvCompoundWords, tvGgTrans, tvHskLevel, tvMeasure, tvWordDt, view1);
    }
    // Builds the message from the resource name of id, in package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

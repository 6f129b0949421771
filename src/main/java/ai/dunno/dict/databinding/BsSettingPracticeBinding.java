/*
 * Keeps typed, final references to the views of the R.layout.bs_setting_practice layout so callers
 * can reach them without repeated lookups. Both inflate overloads inflate that layout and pass its
 * root to bind. bind looks up all 20 child views by ID and calls the private constructor only when
 * every one is found. If any is missing it throws a NullPointerException naming the missing ID.
 * getRoot then returns the ConstraintLayout that bind cast from the view it was given.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BsSettingPracticeBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to ConstraintLayout. Its own ID is never looked up, so only its
   * type matters.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field holds the view that bind found under the matching R.id. The constructor
   * can only be reached after every lookup succeeds, so none of these is null on a built instance.
   */
  @NonNull
  public final AppCompatImageView icWrite;

  @NonNull
  public final AppCompatImageView imageView3;

  @NonNull
  public final AppCompatImageView imageView5;

  @NonNull
  public final AppCompatImageView imgView;

  @NonNull
  public final AppCompatImageView ivSelectTheAnswer;

  @NonNull
  public final AppCompatImageView ivSortAnswer;

  @NonNull
  public final AppCompatImageView ivSpeaker;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final Spinner spnDisplay;

  @NonNull
  public final SwitchCompat swPronounce;

  @NonNull
  public final SwitchCompat swSelectTheAnswer;

  @NonNull
  public final SwitchCompat swSortAnswer;

  @NonNull
  public final SwitchCompat swWrite;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvAudioSpeed;

  @NonNull
  public final TextView tvDone;

  @NonNull
  public final TextView tvSelectTheAnswer;

  @NonNull
  public final TextView tvSortTheAnswer;

  @NonNull
  public final TextView tvSpeaker;

  @NonNull
  public final TextView tvWrite;

  /**
   * The constructor is private so that instances come only from bind, which supplies all 20 views
   * already checked for null. It stores its arguments as they are.
   */
  private BsSettingPracticeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView icWrite, @NonNull AppCompatImageView imageView3,
      @NonNull AppCompatImageView imageView5, @NonNull AppCompatImageView imgView,
      @NonNull AppCompatImageView ivSelectTheAnswer, @NonNull AppCompatImageView ivSortAnswer,
      @NonNull AppCompatImageView ivSpeaker, @NonNull AppCompatSeekBar seekBar,
      @NonNull Spinner spnDisplay, @NonNull SwitchCompat swPronounce,
      @NonNull SwitchCompat swSelectTheAnswer, @NonNull SwitchCompat swSortAnswer,
      @NonNull SwitchCompat swWrite, @NonNull TextView textView, @NonNull TextView tvAudioSpeed,
      @NonNull TextView tvDone, @NonNull TextView tvSelectTheAnswer,
      @NonNull TextView tvSortTheAnswer, @NonNull TextView tvSpeaker, @NonNull TextView tvWrite) {
    this.rootView = rootView;
    this.icWrite = icWrite;
    this.imageView3 = imageView3;
    this.imageView5 = imageView5;
    this.imgView = imgView;
    this.ivSelectTheAnswer = ivSelectTheAnswer;
    this.ivSortAnswer = ivSortAnswer;
    this.ivSpeaker = ivSpeaker;
    this.seekBar = seekBar;
    this.spnDisplay = spnDisplay;
    this.swPronounce = swPronounce;
    this.swSelectTheAnswer = swSelectTheAnswer;
    this.swSortAnswer = swSortAnswer;
    this.swWrite = swWrite;
    this.textView = textView;
    this.tvAudioSpeed = tvAudioSpeed;
    this.tvDone = tvDone;
    this.tvSelectTheAnswer = tvSelectTheAnswer;
    this.tvSortTheAnswer = tvSortTheAnswer;
    this.tvSpeaker = tvSpeaker;
    this.tvWrite = tvWrite;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root object on every call. Callers that inflated without attaching add this
    // view to a container themselves.
    return rootView;
  }

  @NonNull
  public static BsSettingPracticeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach. The root therefore gets no layout params from a
    // container until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsSettingPracticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. attachToRoot
    // is always false because with true LayoutInflater returns the parent instead of the inflated
    // root, and bind needs the root.
    View root = inflater.inflate(R.layout.bs_setting_practice, parent, false);
    // Attaching is done here by hand after inflation. If attachToParent is true and parent is
    // null, addView throws a NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsSettingPracticeBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing ends the search.
    int id;
    // Breaking out of this labelled block skips the return and falls through to the throw, with id
    // still set to the lookup that failed. For example, if sw_pronounce is absent, the first nine
    // lookups succeed and the tenth breaks with id equal to R.id.sw_pronounce.
    missingId: {
      id = R.id.ic_write;
      AppCompatImageView icWrite = ViewBindings.findChildViewById(rootView, id);
      if (icWrite == null) {
        break missingId;
      }

      id = R.id.imageView3;
      AppCompatImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imageView5;
      AppCompatImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.imgView;
      AppCompatImageView imgView = ViewBindings.findChildViewById(rootView, id);
      if (imgView == null) {
        break missingId;
      }

      id = R.id.iv_select_the_answer;
      AppCompatImageView ivSelectTheAnswer = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectTheAnswer == null) {
        break missingId;
      }

      id = R.id.iv_sort_answer;
      AppCompatImageView ivSortAnswer = ViewBindings.findChildViewById(rootView, id);
      if (ivSortAnswer == null) {
        break missingId;
      }

      id = R.id.iv_speaker;
      AppCompatImageView ivSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeaker == null) {
        break missingId;
      }

      id = R.id.seekBar;
      AppCompatSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.spn_display;
      Spinner spnDisplay = ViewBindings.findChildViewById(rootView, id);
      if (spnDisplay == null) {
        break missingId;
      }

      id = R.id.sw_pronounce;
      SwitchCompat swPronounce = ViewBindings.findChildViewById(rootView, id);
      if (swPronounce == null) {
        break missingId;
      }

      id = R.id.sw_select_the_answer;
      SwitchCompat swSelectTheAnswer = ViewBindings.findChildViewById(rootView, id);
      if (swSelectTheAnswer == null) {
        break missingId;
      }

      id = R.id.sw_sort_answer;
      SwitchCompat swSortAnswer = ViewBindings.findChildViewById(rootView, id);
      if (swSortAnswer == null) {
        break missingId;
      }

      id = R.id.sw_write;
      SwitchCompat swWrite = ViewBindings.findChildViewById(rootView, id);
      if (swWrite == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tvAudioSpeed;
      TextView tvAudioSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioSpeed == null) {
        break missingId;
      }

      id = R.id.tvDone;
      TextView tvDone = ViewBindings.findChildViewById(rootView, id);
      if (tvDone == null) {
        break missingId;
      }

      id = R.id.tv_select_the_answer;
      TextView tvSelectTheAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectTheAnswer == null) {
        break missingId;
      }

      id = R.id.tv_sort_the_answer;
      TextView tvSortTheAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvSortTheAnswer == null) {
        break missingId;
      }

      id = R.id.tv_speaker;
      TextView tvSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeaker == null) {
        break missingId;
      }

      id = R.id.tv_write;
      TextView tvWrite = ViewBindings.findChildViewById(rootView, id);
      if (tvWrite == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout. Arguments must
      // follow the constructor's parameter order. Swapping two views of the same type would still
      // compile but would wire the wrong fields.
      return new BsSettingPracticeBinding((ConstraintLayout) rootView, icWrite, imageView3,
          imageView5, imgView, ivSelectTheAnswer, ivSortAnswer, ivSpeaker, seekBar, spnDisplay,
          swPronounce, swSelectTheAnswer, swSortAnswer, swWrite, textView, tvAudioSpeed, tvDone,
          tvSelectTheAnswer, tvSortTheAnswer, tvSpeaker, tvWrite);
    }
    // Turns the numeric ID into its resource name, in the form package:id/entry. The exception
    // message then names the layout entry, such as one ending in id/sw_pronounce, rather than a
    // bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps an inflated flashcard-settings layout whose root is a LinearLayout, and exposes its 23
 * child views as final fields so callers do not look each one up. Both inflate overloads create
 * the view tree and pass it to bind. bind finds 22 views by ID under the root and uses the root
 * itself for the 23rd. Only then does it call the private constructor, so a binding never exists
 * with a missing view. If an ID cannot be found, bind stops at that view and throws, naming that
 * ID.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.NumberView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding for the {@code bs_settings_flashcard.xml} layout file.
 * You can access the view hierarchy with the {@link #getRoot()} method, or
 * access individual views directly with their IDs.
 */
public final class BsSettingsFlashcardBinding implements ViewBinding {
  /**
   * The top-level view returned by getRoot; bind fills it by casting the view it receives, so it
   * is the same object as sheetContent.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivSettingAutoNext;

  @NonNull
  public final AppCompatImageView ivSettingDisplay;

  @NonNull
  public final AppCompatImageView ivSettingSpeak;

  @NonNull
  public final AppCompatImageView ivSettingSpeakMean;

  @NonNull
  public final AppCompatImageView ivSettingsRandom;

  @NonNull
  public final RelativeLayout layoutAutoFlip;

  @NonNull
  public final NumberView numberView;

  /**
   * Not looked up by ID: bind assigns the root view here, so this field and getRoot() refer to one
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout sheetContent;

  @NonNull
  public final Spinner spnDisplay;

  @NonNull
  public final SwitchCompat swAutoFlip;

  @NonNull
  public final SwitchCompat swAutoNext;

  @NonNull
  public final SwitchCompat swRandom;

  @NonNull
  public final SwitchCompat swSettingMeanBack;

  @NonNull
  public final SwitchCompat swSettingMeanFront;

  @NonNull
  public final SwitchCompat swSettingPinyinBack;

  @NonNull
  public final SwitchCompat swSettingPinyinFront;

  @NonNull
  public final SwitchCompat swSettingWordBack;

  @NonNull
  public final SwitchCompat swSettingWordFront;

  @NonNull
  public final SwitchCompat swSpeak;

  @NonNull
  public final SwitchCompat swSpeakMean;

  @NonNull
  public final TextView tvSettingMeanIcon;

  @NonNull
  public final TextView tvSettingPinyinIcon;

  @NonNull
  public final TextView tvSettingWordIcon;

  /**
   * Private, so bind is the only way in; bind calls it only after every lookup has returned
   * non-null, which keeps every field non-null for the life of the binding.
   */
  private BsSettingsFlashcardBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivSettingAutoNext, @NonNull AppCompatImageView ivSettingDisplay,
      @NonNull AppCompatImageView ivSettingSpeak, @NonNull AppCompatImageView ivSettingSpeakMean,
      @NonNull AppCompatImageView ivSettingsRandom, @NonNull RelativeLayout layoutAutoFlip,
      @NonNull NumberView numberView, @NonNull LinearLayout sheetContent,
      @NonNull Spinner spnDisplay, @NonNull SwitchCompat swAutoFlip,
      @NonNull SwitchCompat swAutoNext, @NonNull SwitchCompat swRandom,
      @NonNull SwitchCompat swSettingMeanBack, @NonNull SwitchCompat swSettingMeanFront,
      @NonNull SwitchCompat swSettingPinyinBack, @NonNull SwitchCompat swSettingPinyinFront,
      @NonNull SwitchCompat swSettingWordBack, @NonNull SwitchCompat swSettingWordFront,
      @NonNull SwitchCompat swSpeak, @NonNull SwitchCompat swSpeakMean,
      @NonNull TextView tvSettingMeanIcon, @NonNull TextView tvSettingPinyinIcon,
      @NonNull TextView tvSettingWordIcon) {
    this.rootView = rootView;
    this.ivSettingAutoNext = ivSettingAutoNext;
    this.ivSettingDisplay = ivSettingDisplay;
    this.ivSettingSpeak = ivSettingSpeak;
    this.ivSettingSpeakMean = ivSettingSpeakMean;
    this.ivSettingsRandom = ivSettingsRandom;
    this.layoutAutoFlip = layoutAutoFlip;
    this.numberView = numberView;
    this.sheetContent = sheetContent;
    this.spnDisplay = spnDisplay;
    this.swAutoFlip = swAutoFlip;
    this.swAutoNext = swAutoNext;
    this.swRandom = swRandom;
    this.swSettingMeanBack = swSettingMeanBack;
    this.swSettingMeanFront = swSettingMeanFront;
    this.swSettingPinyinBack = swSettingPinyinBack;
    this.swSettingPinyinFront = swSettingPinyinFront;
    this.swSettingWordBack = swSettingWordBack;
    this.swSettingWordFront = swSettingWordFront;
    this.swSpeak = swSpeak;
    this.swSpeakMean = swSpeakMean;
    this.tvSettingMeanIcon = tvSettingMeanIcon;
    this.tvSettingPinyinIcon = tvSettingPinyinIcon;
    this.tvSettingWordIcon = tvSettingWordIcon;
  }

  /**
   * Returns the view passed to bind, which a caller attaches to a parent or hands to whatever
   * hosts this layout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and attachToParent false, so the layout params in the XML root are
   * not resolved against any container and the caller must add getRoot() itself.
   */
  @NonNull
  public static BsSettingsFlashcardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because parent.addView is called directly with
   * no null check.
   */
  @NonNull
  public static BsSettingsFlashcardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the root's layout params can be built for it; attach is always
    // false here because inflate would otherwise return the parent rather than the layout's root,
    // and bind needs the root.
    View root = inflater.inflate(R.layout.bs_settings_flashcard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsSettingsFlashcardBinding bind(@NonNull View rootView) {
    // Set before each lookup, so when a lookup fails and the block is left early this still holds
    // the ID that could not be found.
    int id;
    // Labelled block: any failed lookup breaks to the code after it, which throws; reaching the
    // return at the end means all 22 lookups succeeded.
    missingId: {
      id = R.id.iv_setting_auto_next;
      // findChildViewById searches the root's descendants and returns null when no view has the
      // ID; the result is cast to the declared type at this assignment, so a view of another class
      // under this ID fails with ClassCastException instead.
      AppCompatImageView ivSettingAutoNext = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingAutoNext == null) {
        break missingId;
      }

      id = R.id.iv_setting_display;
      AppCompatImageView ivSettingDisplay = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingDisplay == null) {
        break missingId;
      }

      id = R.id.iv_setting_speak;
      AppCompatImageView ivSettingSpeak = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingSpeak == null) {
        break missingId;
      }

      id = R.id.iv_setting_speak_mean;
      AppCompatImageView ivSettingSpeakMean = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingSpeakMean == null) {
        break missingId;
      }

      id = R.id.iv_settings_random;
      AppCompatImageView ivSettingsRandom = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingsRandom == null) {
        break missingId;
      }

      id = R.id.layout_auto_flip;
      RelativeLayout layoutAutoFlip = ViewBindings.findChildViewById(rootView, id);
      if (layoutAutoFlip == null) {
        break missingId;
      }

      id = R.id.number_view;
      NumberView numberView = ViewBindings.findChildViewById(rootView, id);
      if (numberView == null) {
        break missingId;
      }

      // Needs no lookup and cannot fail the null check; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      LinearLayout sheetContent = (LinearLayout) rootView;

      id = R.id.spn_display;
      Spinner spnDisplay = ViewBindings.findChildViewById(rootView, id);
      if (spnDisplay == null) {
        break missingId;
      }

      id = R.id.sw_auto_flip;
      SwitchCompat swAutoFlip = ViewBindings.findChildViewById(rootView, id);
      if (swAutoFlip == null) {
        break missingId;
      }

      id = R.id.sw_auto_next;
      SwitchCompat swAutoNext = ViewBindings.findChildViewById(rootView, id);
      if (swAutoNext == null) {
        break missingId;
      }

      id = R.id.sw_random;
      SwitchCompat swRandom = ViewBindings.findChildViewById(rootView, id);
      if (swRandom == null) {
        break missingId;
      }

      id = R.id.sw_setting_mean_back;
      SwitchCompat swSettingMeanBack = ViewBindings.findChildViewById(rootView, id);
      if (swSettingMeanBack == null) {
        break missingId;
      }

      id = R.id.sw_setting_mean_front;
      SwitchCompat swSettingMeanFront = ViewBindings.findChildViewById(rootView, id);
      if (swSettingMeanFront == null) {
        break missingId;
      }

      id = R.id.sw_setting_pinyin_back;
      SwitchCompat swSettingPinyinBack = ViewBindings.findChildViewById(rootView, id);
      if (swSettingPinyinBack == null) {
        break missingId;
      }

      id = R.id.sw_setting_pinyin_front;
      SwitchCompat swSettingPinyinFront = ViewBindings.findChildViewById(rootView, id);
      if (swSettingPinyinFront == null) {
        break missingId;
      }

      id = R.id.sw_setting_word_back;
      SwitchCompat swSettingWordBack = ViewBindings.findChildViewById(rootView, id);
      if (swSettingWordBack == null) {
        break missingId;
      }

      id = R.id.sw_setting_word_front;
      SwitchCompat swSettingWordFront = ViewBindings.findChildViewById(rootView, id);
      if (swSettingWordFront == null) {
        break missingId;
      }

      id = R.id.sw_speak;
      SwitchCompat swSpeak = ViewBindings.findChildViewById(rootView, id);
      if (swSpeak == null) {
        break missingId;
      }

      id = R.id.sw_speak_mean;
      SwitchCompat swSpeakMean = ViewBindings.findChildViewById(rootView, id);
      if (swSpeakMean == null) {
        break missingId;
      }

      id = R.id.tv_setting_mean_icon;
      TextView tvSettingMeanIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingMeanIcon == null) {
        break missingId;
      }

      id = R.id.tv_setting_pinyin_icon;
      TextView tvSettingPinyinIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingPinyinIcon == null) {
        break missingId;
      }

      id = R.id.tv_setting_word_icon;
      TextView tvSettingWordIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingWordIcon == null) {
        break missingId;
      }

      // The root is cast again for the constructor's first argument, so rootView and sheetContent
      // receive the same object.
      return new BsSettingsFlashcardBinding((LinearLayout) rootView, ivSettingAutoNext,
          ivSettingDisplay, ivSettingSpeak, ivSettingSpeakMean, ivSettingsRandom, layoutAutoFlip,
          numberView, sheetContent, spnDisplay, swAutoFlip, swAutoNext, swRandom,
          swSettingMeanBack, swSettingMeanFront, swSettingPinyinBack, swSettingPinyinFront,
          swSettingWordBack, swSettingWordFront, swSpeak, swSpeakMean, tvSettingMeanIcon,
          tvSettingPinyinIcon, tvSettingWordIcon);
    }
    // Turns the numeric ID into its full resource name; for example, if sw_random were absent, the
    // lookups after it would be skipped and the message would name the sw_random entry.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is the failure type here even though no null is dereferenced; callers
    // see it at bind or inflate time rather than later on first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

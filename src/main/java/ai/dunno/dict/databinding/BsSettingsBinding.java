/*
 * Gives typed, final access to the views of the R.layout.bs_settings layout, whose root is a
 * NestedScrollView. Both inflate overloads inflate that layout, optionally add it to a parent, and
 * hand the root to bind. bind looks up 35 child views by ID and builds the instance through the
 * private constructor only when all are present. Otherwise it throws a NullPointerException
 * carrying the resource name of the first ID not found. After construction nothing changes: every
 * field is final, and getRoot returns the stored root.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.wrap_layout.NewBaseRecyclerView;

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
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BsSettingsBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to NestedScrollView. bind checks only its type and never its ID.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Every public view field holds the view bind found under the matching R.id. Fields are filled
   * only after all 35 lookups return non-null, so a built instance has no null views.
   */
  @NonNull
  public final AppCompatImageView dropdownReminder;

  @NonNull
  public final AppCompatImageView imageView3;

  @NonNull
  public final AppCompatImageView imageView5;

  @NonNull
  public final AppCompatImageView imgVoiceUk;

  @NonNull
  public final AppCompatImageView imgVoiceUs;

  @NonNull
  public final AppCompatImageView ivAutoPaste;

  @NonNull
  public final AppCompatImageView ivRemind;

  @NonNull
  public final AppCompatImageView ivSettingChathead;

  @NonNull
  public final AppCompatImageView ivSettingDarkMode;

  @NonNull
  public final AppCompatImageView ivSettingFontFamily;

  @NonNull
  public final AppCompatImageView ivSettingFontSize;

  @NonNull
  public final AppCompatImageView ivSettingLanguage;

  @NonNull
  public final AppCompatImageView ivSettingLockScreen;

  @NonNull
  public final AppCompatImageView ivSettingVoice;

  @NonNull
  public final AppCompatImageView ivSettingsCopy;

  @NonNull
  public final AppCompatImageView ivSettingsType;

  @NonNull
  public final RelativeLayout layoutSearchMode;

  @NonNull
  public final RelativeLayout layoutSelectFontSize;

  @NonNull
  public final RelativeLayout layoutSelectVoice;

  @NonNull
  public final LinearLayout lnSelectVoice;

  @NonNull
  public final LinearLayout lnUK;

  @NonNull
  public final LinearLayout lnUS;

  /**
   * Typed as the app's own NewBaseRecyclerView. The view declared in the layout must be that class
   * for the typed lookup to assign without a ClassCastException.
   */
  @NonNull
  public final NewBaseRecyclerView rvAds;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final Spinner spnFontFamily;

  @NonNull
  public final Spinner spnLanguage;

  @NonNull
  public final Spinner spnWordDisplay;

  @NonNull
  public final SwitchCompat swAutoPaste;

  @NonNull
  public final SwitchCompat swChathead;

  @NonNull
  public final SwitchCompat swCopy;

  @NonNull
  public final SwitchCompat swDarkMode;

  @NonNull
  public final SwitchCompat swLockScreen;

  @NonNull
  public final TextView tvAudioSpeed;

  @NonNull
  public final TextView tvFontSize;

  @NonNull
  public final TextView tvReminder;

  /**
   * The constructor is private so bind is the only way in, which keeps the no-null guarantee of
   * the fields. The arguments are stored unchanged in declaration order.
   */
  private BsSettingsBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatImageView dropdownReminder, @NonNull AppCompatImageView imageView3,
      @NonNull AppCompatImageView imageView5, @NonNull AppCompatImageView imgVoiceUk,
      @NonNull AppCompatImageView imgVoiceUs, @NonNull AppCompatImageView ivAutoPaste,
      @NonNull AppCompatImageView ivRemind, @NonNull AppCompatImageView ivSettingChathead,
      @NonNull AppCompatImageView ivSettingDarkMode,
      @NonNull AppCompatImageView ivSettingFontFamily,
      @NonNull AppCompatImageView ivSettingFontSize,
      @NonNull AppCompatImageView ivSettingLanguage,
      @NonNull AppCompatImageView ivSettingLockScreen,
      @NonNull AppCompatImageView ivSettingVoice, @NonNull AppCompatImageView ivSettingsCopy,
      @NonNull AppCompatImageView ivSettingsType, @NonNull RelativeLayout layoutSearchMode,
      @NonNull RelativeLayout layoutSelectFontSize, @NonNull RelativeLayout layoutSelectVoice,
      @NonNull LinearLayout lnSelectVoice, @NonNull LinearLayout lnUK,
      @NonNull LinearLayout lnUS, @NonNull NewBaseRecyclerView rvAds,
      @NonNull AppCompatSeekBar seekBar, @NonNull Spinner spnFontFamily,
      @NonNull Spinner spnLanguage, @NonNull Spinner spnWordDisplay,
      @NonNull SwitchCompat swAutoPaste, @NonNull SwitchCompat swChathead,
      @NonNull SwitchCompat swCopy, @NonNull SwitchCompat swDarkMode,
      @NonNull SwitchCompat swLockScreen, @NonNull TextView tvAudioSpeed,
      @NonNull TextView tvFontSize, @NonNull TextView tvReminder) {
    this.rootView = rootView;
    this.dropdownReminder = dropdownReminder;
    this.imageView3 = imageView3;
    this.imageView5 = imageView5;
    this.imgVoiceUk = imgVoiceUk;
    this.imgVoiceUs = imgVoiceUs;
    this.ivAutoPaste = ivAutoPaste;
    this.ivRemind = ivRemind;
    this.ivSettingChathead = ivSettingChathead;
    this.ivSettingDarkMode = ivSettingDarkMode;
    this.ivSettingFontFamily = ivSettingFontFamily;
    this.ivSettingFontSize = ivSettingFontSize;
    this.ivSettingLanguage = ivSettingLanguage;
    this.ivSettingLockScreen = ivSettingLockScreen;
    this.ivSettingVoice = ivSettingVoice;
    this.ivSettingsCopy = ivSettingsCopy;
    this.ivSettingsType = ivSettingsType;
    this.layoutSearchMode = layoutSearchMode;
    this.layoutSelectFontSize = layoutSelectFontSize;
    this.layoutSelectVoice = layoutSelectVoice;
    this.lnSelectVoice = lnSelectVoice;
    this.lnUK = lnUK;
    this.lnUS = lnUS;
    this.rvAds = rvAds;
    this.seekBar = seekBar;
    this.spnFontFamily = spnFontFamily;
    this.spnLanguage = spnLanguage;
    this.spnWordDisplay = spnWordDisplay;
    this.swAutoPaste = swAutoPaste;
    this.swChathead = swChathead;
    this.swCopy = swCopy;
    this.swDarkMode = swDarkMode;
    this.swLockScreen = swLockScreen;
    this.tvAudioSpeed = tvAudioSpeed;
    this.tvFontSize = tvFontSize;
    this.tvReminder = tvReminder;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Returns the stored root each time. The caller places it in a container when it was inflated
    // without attaching.
    return rootView;
  }

  @NonNull
  public static BsSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching. No container supplies layout params for the
    // root at this point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because with true the inflater returns the parent rather than the
    // new root, and bind must receive the root. The parent, when given, is used only to build the
    // root's layout params.
    View root = inflater.inflate(R.layout.bs_settings, parent, false);
    // Attaching is done explicitly after inflation. Passing attachToParent true with a null parent
    // throws a NullPointerException at addView, before any view lookup.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsSettingsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing ends the search.
    int id;
    // A break from this labelled block jumps past the return to the throw below, and id keeps the
    // ID whose lookup just failed. Lookups run in the order written, so only the first missing
    // view is reported even if several are absent.
    missingId: {
      id = R.id.dropdown_reminder;
      AppCompatImageView dropdownReminder = ViewBindings.findChildViewById(rootView, id);
      if (dropdownReminder == null) {
        break missingId;
      }

      // imageView3, imageView5, seekBar and tvAudioSpeed use the same R.id constants as another
      // layout. The search is confined to the given root, so equal IDs in different layouts do not
      // collide.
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

      id = R.id.img_voice_uk;
      AppCompatImageView imgVoiceUk = ViewBindings.findChildViewById(rootView, id);
      if (imgVoiceUk == null) {
        break missingId;
      }

      id = R.id.img_voice_us;
      AppCompatImageView imgVoiceUs = ViewBindings.findChildViewById(rootView, id);
      if (imgVoiceUs == null) {
        break missingId;
      }

      id = R.id.iv_auto_paste;
      AppCompatImageView ivAutoPaste = ViewBindings.findChildViewById(rootView, id);
      if (ivAutoPaste == null) {
        break missingId;
      }

      id = R.id.iv_remind;
      AppCompatImageView ivRemind = ViewBindings.findChildViewById(rootView, id);
      if (ivRemind == null) {
        break missingId;
      }

      id = R.id.iv_setting_chathead;
      AppCompatImageView ivSettingChathead = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingChathead == null) {
        break missingId;
      }

      id = R.id.iv_setting_dark_mode;
      AppCompatImageView ivSettingDarkMode = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingDarkMode == null) {
        break missingId;
      }

      id = R.id.iv_setting_font_family;
      AppCompatImageView ivSettingFontFamily = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingFontFamily == null) {
        break missingId;
      }

      id = R.id.iv_setting_font_size;
      AppCompatImageView ivSettingFontSize = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingFontSize == null) {
        break missingId;
      }

      id = R.id.iv_setting_language;
      AppCompatImageView ivSettingLanguage = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingLanguage == null) {
        break missingId;
      }

      id = R.id.iv_setting_lock_screen;
      AppCompatImageView ivSettingLockScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingLockScreen == null) {
        break missingId;
      }

      id = R.id.iv_setting_voice;
      AppCompatImageView ivSettingVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingVoice == null) {
        break missingId;
      }

      id = R.id.iv_settings_copy;
      AppCompatImageView ivSettingsCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingsCopy == null) {
        break missingId;
      }

      id = R.id.iv_settings_type;
      AppCompatImageView ivSettingsType = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingsType == null) {
        break missingId;
      }

      id = R.id.layoutSearchMode;
      RelativeLayout layoutSearchMode = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchMode == null) {
        break missingId;
      }

      // The ID keeps its mixed case, layout_select_font_Size, while the field is
      // layoutSelectFontSize. Code or resources that refer to the ID must use that exact spelling.
      id = R.id.layout_select_font_Size;
      RelativeLayout layoutSelectFontSize = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectFontSize == null) {
        break missingId;
      }

      id = R.id.layout_select_voice;
      RelativeLayout layoutSelectVoice = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectVoice == null) {
        break missingId;
      }

      id = R.id.lnSelectVoice;
      LinearLayout lnSelectVoice = ViewBindings.findChildViewById(rootView, id);
      if (lnSelectVoice == null) {
        break missingId;
      }

      id = R.id.lnUK;
      LinearLayout lnUK = ViewBindings.findChildViewById(rootView, id);
      if (lnUK == null) {
        break missingId;
      }

      id = R.id.lnUS;
      LinearLayout lnUS = ViewBindings.findChildViewById(rootView, id);
      if (lnUS == null) {
        break missingId;
      }

      // Worked case: if rvAds is the only missing view, the 22 earlier lookups succeed, this one
      // returns null, and id equals R.id.rvAds when the break runs.
      id = R.id.rvAds;
      NewBaseRecyclerView rvAds = ViewBindings.findChildViewById(rootView, id);
      if (rvAds == null) {
        break missingId;
      }

      id = R.id.seekBar;
      AppCompatSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.spn_font_family;
      Spinner spnFontFamily = ViewBindings.findChildViewById(rootView, id);
      if (spnFontFamily == null) {
        break missingId;
      }

      id = R.id.spn_language;
      Spinner spnLanguage = ViewBindings.findChildViewById(rootView, id);
      if (spnLanguage == null) {
        break missingId;
      }

      id = R.id.spn_word_display;
      Spinner spnWordDisplay = ViewBindings.findChildViewById(rootView, id);
      if (spnWordDisplay == null) {
        break missingId;
      }

      id = R.id.sw_auto_paste;
      SwitchCompat swAutoPaste = ViewBindings.findChildViewById(rootView, id);
      if (swAutoPaste == null) {
        break missingId;
      }

      id = R.id.sw_chathead;
      SwitchCompat swChathead = ViewBindings.findChildViewById(rootView, id);
      if (swChathead == null) {
        break missingId;
      }

      id = R.id.sw_copy;
      SwitchCompat swCopy = ViewBindings.findChildViewById(rootView, id);
      if (swCopy == null) {
        break missingId;
      }

      id = R.id.sw_dark_mode;
      SwitchCompat swDarkMode = ViewBindings.findChildViewById(rootView, id);
      if (swDarkMode == null) {
        break missingId;
      }

      id = R.id.sw_lock_screen;
      SwitchCompat swLockScreen = ViewBindings.findChildViewById(rootView, id);
      if (swLockScreen == null) {
        break missingId;
      }

      id = R.id.tvAudioSpeed;
      TextView tvAudioSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioSpeed == null) {
        break missingId;
      }

      id = R.id.tv_font_size;
      TextView tvFontSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFontSize == null) {
        break missingId;
      }

      id = R.id.tv_reminder;
      TextView tvReminder = ViewBindings.findChildViewById(rootView, id);
      if (tvReminder == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a NestedScrollView. The argument
      // order must match the constructor's 36 parameters exactly. Many share a type, such as the
      // 16 AppCompatImageView ones, so a swap would compile and silently bind the wrong view.
      return new BsSettingsBinding((NestedScrollView) rootView, dropdownReminder, imageView3,
          imageView5, imgVoiceUk, imgVoiceUs, ivAutoPaste, ivRemind, ivSettingChathead,
          ivSettingDarkMode, ivSettingFontFamily, ivSettingFontSize, ivSettingLanguage,
          ivSettingLockScreen, ivSettingVoice, ivSettingsCopy, ivSettingsType, layoutSearchMode,
          layoutSelectFontSize, layoutSelectVoice, lnSelectVoice, lnUK, lnUS, rvAds, seekBar,
          spnFontFamily, spnLanguage, spnWordDisplay, swAutoPaste, swChathead, swCopy, swDarkMode,
          swLockScreen, tvAudioSpeed, tvFontSize, tvReminder);
    }
    // getResourceName turns the failed integer ID into a package:id/entry name, so the exception
    // message shows, for example, an entry such as id/rvAds instead of a raw number. The search
    // leaves no partly built object behind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

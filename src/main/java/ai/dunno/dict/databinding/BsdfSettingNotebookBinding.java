/*
 * Binds the bsdf_setting_notebook layout, whose root ConstraintLayout holds a font-family image, a
 * sort Spinner, three SwitchCompat toggles and five TextViews. Inflation always ends in bind,
 * which checks the ten ids one after another in a fixed order and builds the binding only if every
 * one resolves. When one is missing, the check stops there and a NullPointerException reports that
 * id's resource name, so later ids are not examined.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BsdfSettingNotebookBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivSettingFontFamily;

  @NonNull
  public final Spinner spnSortNotebook;

  @NonNull
  public final SwitchCompat swSettingMean;

  @NonNull
  public final SwitchCompat swSettingPinyin;

  @NonNull
  public final SwitchCompat swSettingWord;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvDone;

  @NonNull
  public final TextView tvSettingMeanIcon;

  @NonNull
  public final TextView tvSettingPinyinIcon;

  @NonNull
  public final TextView tvSettingWordIcon;

  private BsdfSettingNotebookBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivSettingFontFamily, @NonNull Spinner spnSortNotebook,
      @NonNull SwitchCompat swSettingMean, @NonNull SwitchCompat swSettingPinyin,
      @NonNull SwitchCompat swSettingWord, @NonNull TextView textView, @NonNull TextView tvDone,
      @NonNull TextView tvSettingMeanIcon, @NonNull TextView tvSettingPinyinIcon,
      @NonNull TextView tvSettingWordIcon) {
    this.rootView = rootView;
    this.ivSettingFontFamily = ivSettingFontFamily;
    this.spnSortNotebook = spnSortNotebook;
    this.swSettingMean = swSettingMean;
    this.swSettingPinyin = swSettingPinyin;
    this.swSettingWord = swSettingWord;
    this.textView = textView;
    this.tvDone = tvDone;
    this.tvSettingMeanIcon = tvSettingMeanIcon;
    this.tvSettingPinyinIcon = tvSettingPinyinIcon;
    this.tvSettingWordIcon = tvSettingWordIcon;
  }

  /**
   * Returns the ConstraintLayout given to bind, the root of the inflated tree.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsdfSettingNotebookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is false during inflation, so parent only lends layout parameters. The root is
   * then added by hand when attachToParent is true, which needs a non-null parent. The
   * one-argument form passes null and false.
   */
  @NonNull
  public static BsdfSettingNotebookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bsdf_setting_notebook, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsdfSettingNotebookBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Order matters only for reporting: the first null lookup decides which id appears in the
      // exception.
      id = R.id.iv_setting_font_family;
      AppCompatImageView ivSettingFontFamily = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingFontFamily == null) {
        break missingId;
      }

      id = R.id.spn_sort_notebook;
      Spinner spnSortNotebook = ViewBindings.findChildViewById(rootView, id);
      if (spnSortNotebook == null) {
        break missingId;
      }

      id = R.id.sw_setting_mean;
      SwitchCompat swSettingMean = ViewBindings.findChildViewById(rootView, id);
      if (swSettingMean == null) {
        break missingId;
      }

      id = R.id.sw_setting_pinyin;
      SwitchCompat swSettingPinyin = ViewBindings.findChildViewById(rootView, id);
      if (swSettingPinyin == null) {
        break missingId;
      }

      id = R.id.sw_setting_word;
      SwitchCompat swSettingWord = ViewBindings.findChildViewById(rootView, id);
      if (swSettingWord == null) {
        break missingId;
      }

      // The id textView is looked up like any other and is required; removing it from the layout
      // makes bind throw here.
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tvDone;
      TextView tvDone = ViewBindings.findChildViewById(rootView, id);
      if (tvDone == null) {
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

      // All ten views were found. The cast needs the root to be a ConstraintLayout and throws
      // ClassCastException if it is not.
      return new BsdfSettingNotebookBinding((ConstraintLayout) rootView, ivSettingFontFamily,
          spnSortNotebook, swSettingMean, swSettingPinyin, swSettingWord, textView, tvDone,
          tvSettingMeanIcon, tvSettingPinyinIcon, tvSettingWordIcon);
    }
    // Example: with the first five found and textView absent, id holds R.id.textView and the
    // message ends in package:id/textView form. The four later TextViews are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

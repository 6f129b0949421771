/*
 * Binds the bs_select_voice layout to typed fields under a LinearLayout root: two image views, two
 * NewBaseRecyclerView lists suffixed Uk and Us, a seek bar and five text labels. Either inflate
 * overload builds the tree and passes it to bind. bind checks the ten children in the order the
 * fields are declared and only then calls the private constructor. If a child is not found,
 * binding fails with a NullPointerException that names its id, so no field of a returned binding
 * is null.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;
import ai.dunno.dict.custom.wrap_layout.NewBaseRecyclerView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BsSelectVoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imageView3;

  @NonNull
  public final AppCompatImageView imageView5;

  /**
   * The Uk and Us lists have separate ids and bind requires both, so a layout holding only one of
   * them fails to bind.
   */
  @NonNull
  public final NewBaseRecyclerView rvVoicesUk;

  @NonNull
  public final NewBaseRecyclerView rvVoicesUs;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final CustomTextView tvAudioSpeed;

  @NonNull
  public final CustomTextView tvBsLabel;

  /**
   * tvLabelUS and tvLabelUk differ in capitalisation as they stand, matching the ids
   * R.id.tvLabelUS and R.id.tvLabelUk.
   */
  @NonNull
  public final TextView tvLabelUS;

  @NonNull
  public final TextView tvLabelUk;

  @NonNull
  public final CustomTextView tvSettingHint;

  /**
   * Private, so instances come only from bind, after all ten views have been found.
   */
  private BsSelectVoiceBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imageView3, @NonNull AppCompatImageView imageView5,
      @NonNull NewBaseRecyclerView rvVoicesUk, @NonNull NewBaseRecyclerView rvVoicesUs,
      @NonNull AppCompatSeekBar seekBar, @NonNull CustomTextView tvAudioSpeed,
      @NonNull CustomTextView tvBsLabel, @NonNull TextView tvLabelUS, @NonNull TextView tvLabelUk,
      @NonNull CustomTextView tvSettingHint) {
    this.rootView = rootView;
    this.imageView3 = imageView3;
    this.imageView5 = imageView5;
    this.rvVoicesUk = rvVoicesUk;
    this.rvVoicesUs = rvVoicesUs;
    this.seekBar = seekBar;
    this.tvAudioSpeed = tvAudioSpeed;
    this.tvBsLabel = tvBsLabel;
    this.tvLabelUS = tvLabelUS;
    this.tvLabelUk = tvLabelUk;
    this.tvSettingHint = tvSettingHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, returning a detached view.
   */
  @NonNull
  public static BsSelectVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since the attach step calls parent.addView.
   */
  @NonNull
  public static BsSelectVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own top view, which bind casts
    // to LinearLayout, rather than parent.
    View root = inflater.inflate(R.layout.bs_select_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsSelectVoiceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // For example, if seekBar is missing, the four views before it are found, id is set to
    // R.id.seekBar, and the break skips the remaining five lookups.
    missingId: {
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

      id = R.id.rv_voices_uk;
      NewBaseRecyclerView rvVoicesUk = ViewBindings.findChildViewById(rootView, id);
      if (rvVoicesUk == null) {
        break missingId;
      }

      id = R.id.rv_voices_us;
      NewBaseRecyclerView rvVoicesUs = ViewBindings.findChildViewById(rootView, id);
      if (rvVoicesUs == null) {
        break missingId;
      }

      id = R.id.seekBar;
      AppCompatSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tvAudioSpeed;
      CustomTextView tvAudioSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioSpeed == null) {
        break missingId;
      }

      id = R.id.tv_bs_label;
      CustomTextView tvBsLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBsLabel == null) {
        break missingId;
      }

      id = R.id.tvLabelUS;
      TextView tvLabelUS = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelUS == null) {
        break missingId;
      }

      id = R.id.tvLabelUk;
      TextView tvLabelUk = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelUk == null) {
        break missingId;
      }

      id = R.id.tv_setting_hint;
      CustomTextView tvSettingHint = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingHint == null) {
        break missingId;
      }

      // All ten lookups passed; the root cast throws ClassCastException if the layout's top view
      // is not a LinearLayout.
      return new BsSelectVoiceBinding((LinearLayout) rootView, imageView3, imageView5, rvVoicesUk,
          rvVoicesUs, seekBar, tvAudioSpeed, tvBsLabel, tvLabelUS, tvLabelUk, tvSettingHint);
    }
    // Looks up the resource name of the id left by the break, so the message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

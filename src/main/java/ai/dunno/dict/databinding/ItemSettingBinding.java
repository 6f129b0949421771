/*
 * Binds a settings row card that holds an icon, a label and a detail line. Callers get the binding
 * from one of the inflate overloads or from bind on an existing view; every path ends in bind,
 * which requires the root to be a CardView with all three children present.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemSettingBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView ivSettingIcon;

  @NonNull
  public final TextView tvSettingDetail;

  @NonNull
  public final TextView tvSettingLabel;

  private ItemSettingBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView ivSettingIcon, @NonNull TextView tvSettingDetail,
      @NonNull TextView tvSettingLabel) {
    this.rootView = rootView;
    this.ivSettingIcon = ivSettingIcon;
    this.tvSettingDetail = tvSettingDetail;
    this.tvSettingLabel = tvSettingLabel;
  }

  @NonNull
  @Override
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent for layout parameters but never attaches the root; addView does
    // that only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Children are looked up in the order icon, detail, label; id holds the ID of the latest
      // lookup, so after a break it names exactly the view that was not found.
      id = R.id.iv_setting_icon;
      AppCompatImageView ivSettingIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingIcon == null) {
        break missingId;
      }

      id = R.id.tv_setting_detail;
      TextView tvSettingDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingDetail == null) {
        break missingId;
      }

      id = R.id.tv_setting_label;
      TextView tvSettingLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingLabel == null) {
        break missingId;
      }

      return new ItemSettingBinding((CardView) rootView, ivSettingIcon, tvSettingDetail,
          tvSettingLabel);
    }
    // getResourceName turns the numeric ID into a readable resource name for the message, and
    // itself throws Resources.NotFoundException if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

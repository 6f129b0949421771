/*
 * Binds the premium settings card, which combines a banner slider, an upgrade button and three
 * text views. The inflate overloads create the view hierarchy from the layout and funnel into
 * bind. bind locates each child by ID and stops at the first absent one; otherwise it returns a
 * binding that holds all five views plus the CardView root.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.bannerslider.Slider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemSettingPremiumBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * bannerSlider has the custom Slider type from the app's own package; the lookup result is
   * assigned to that type, so a view with this ID of any other class throws ClassCastException.
   */
  @NonNull
  public final Slider bannerSlider;

  @NonNull
  public final AppCompatButton btnUpgradePremium;

  @NonNull
  public final TextView tvActiveCode;

  @NonNull
  public final TextView tvDescSlider;

  @NonNull
  public final TextView tvRestore;

  private ItemSettingPremiumBinding(@NonNull CardView rootView, @NonNull Slider bannerSlider,
      @NonNull AppCompatButton btnUpgradePremium, @NonNull TextView tvActiveCode,
      @NonNull TextView tvDescSlider, @NonNull TextView tvRestore) {
    this.rootView = rootView;
    this.bannerSlider = bannerSlider;
    this.btnUpgradePremium = btnUpgradePremium;
    this.tvActiveCode = tvActiveCode;
    this.tvDescSlider = tvDescSlider;
    this.tvRestore = tvRestore;
  }

  @NonNull
  @Override
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingPremiumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation passes false for attachment; when attachToParent is true the root is added to
    // parent afterwards, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_setting_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingPremiumBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookup order is banner_slider, btn_upgrade_premium, tv_active_code, tv_desc_slider,
      // tv_restore, and the first null among them ends the block with id still set to that entry.
      id = R.id.banner_slider;
      Slider bannerSlider = ViewBindings.findChildViewById(rootView, id);
      if (bannerSlider == null) {
        break missingId;
      }

      id = R.id.btn_upgrade_premium;
      AppCompatButton btnUpgradePremium = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgradePremium == null) {
        break missingId;
      }

      id = R.id.tv_active_code;
      TextView tvActiveCode = ViewBindings.findChildViewById(rootView, id);
      if (tvActiveCode == null) {
        break missingId;
      }

      id = R.id.tv_desc_slider;
      TextView tvDescSlider = ViewBindings.findChildViewById(rootView, id);
      if (tvDescSlider == null) {
        break missingId;
      }

      id = R.id.tv_restore;
      TextView tvRestore = ViewBindings.findChildViewById(rootView, id);
      if (tvRestore == null) {
        break missingId;
      }

      return new ItemSettingPremiumBinding((CardView) rootView, bannerSlider, btnUpgradePremium,
          tvActiveCode, tvDescSlider, tvRestore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

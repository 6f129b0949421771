/*
 * Binds the views of the bs_premium layout to typed final fields, so callers reach each child
 * without their own lookups. Both inflate overloads build the view tree and hand its top view to
 * bind. bind finds every required child by id in a fixed order and only then calls the private
 * constructor, so a returned binding has no null field. A view inflated elsewhere can be passed to
 * bind directly. If any child is absent, binding stops with a NullPointerException that names the
 * first missing id.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.LabelRelativeView;
import ai.dunno.dict.custom.bannerslider.Slider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Implementing ViewBinding lets generic code reach the root through getRoot without knowing the
 * concrete layout type.
 */
public final class BsPremiumBinding implements ViewBinding {
  /**
   * Kept private; callers get it through getRoot, which returns the same object that scPremium
   * holds.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Slider bannerSlider1;

  @NonNull
  public final ConstraintLayout constraintCertificate;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final LabelRelativeView premium;

  @NonNull
  public final RecyclerView rvPremium;

  /**
   * Not looked up by id: bind assigns the root itself here, so this field and getRoot() refer to
   * one view.
   */
  @NonNull
  public final NestedScrollView scPremium;

  @NonNull
  public final RelativeLayout sub12;

  @NonNull
  public final RelativeLayout sub3;

  @NonNull
  public final TextView tvBanking;

  /**
   * Countdown, old price, percent, price, sale and title labels each come in three variants
   * suffixed Premium, Sub12 and Sub3. That makes eighteen TextViews, each looked up separately by
   * bind, so every one must exist in the layout.
   */
  @NonNull
  public final TextView tvCountdownPremium;

  @NonNull
  public final TextView tvCountdownSub12;

  @NonNull
  public final TextView tvCountdownSub3;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvDescSlider1;

  @NonNull
  public final TextView tvHeight;

  @NonNull
  public final TextView tvOldPricePremium;

  @NonNull
  public final TextView tvOldPriceSub12;

  @NonNull
  public final TextView tvOldPriceSub3;

  @NonNull
  public final TextView tvPercentPremium;

  @NonNull
  public final TextView tvPercentSub12;

  @NonNull
  public final TextView tvPercentSub3;

  @NonNull
  public final TextView tvPricePremium;

  @NonNull
  public final TextView tvPriceSub12;

  @NonNull
  public final TextView tvPriceSub3;

  @NonNull
  public final TextView tvSalePremium;

  @NonNull
  public final TextView tvSaleSub12;

  @NonNull
  public final TextView tvSaleSub3;

  /**
   * Bound from R.id.tv_title, while tvTitle1 comes from R.id.tvTitle; the two ids are distinct
   * resources, so renaming a field does not change which view it holds.
   */
  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitle1;

  @NonNull
  public final TextView tvTitlePremium;

  @NonNull
  public final TextView tvTitleSub12;

  @NonNull
  public final TextView tvTitleSub3;

  /**
   * Private, so the only instances are those bind builds after it has checked every argument for
   * null.
   */
  private BsPremiumBinding(@NonNull NestedScrollView rootView,
      @NonNull Slider bannerSlider1, @NonNull ConstraintLayout constraintCertificate,
      @NonNull AppCompatImageView ivClose, @NonNull LabelRelativeView premium,
      @NonNull RecyclerView rvPremium, @NonNull NestedScrollView scPremium,
      @NonNull RelativeLayout sub12, @NonNull RelativeLayout sub3, @NonNull TextView tvBanking,
      @NonNull TextView tvCountdownPremium, @NonNull TextView tvCountdownSub12,
      @NonNull TextView tvCountdownSub3, @NonNull TextView tvDesc, @NonNull TextView tvDescSlider1,
      @NonNull TextView tvHeight, @NonNull TextView tvOldPricePremium,
      @NonNull TextView tvOldPriceSub12, @NonNull TextView tvOldPriceSub3,
      @NonNull TextView tvPercentPremium, @NonNull TextView tvPercentSub12,
      @NonNull TextView tvPercentSub3, @NonNull TextView tvPricePremium,
      @NonNull TextView tvPriceSub12, @NonNull TextView tvPriceSub3, @NonNull TextView tvSalePremium,
      @NonNull TextView tvSaleSub12, @NonNull TextView tvSaleSub3, @NonNull TextView tvTitle,
      @NonNull TextView tvTitle1, @NonNull TextView tvTitlePremium, @NonNull TextView tvTitleSub12,
      @NonNull TextView tvTitleSub3) {
    this.rootView = rootView;
    this.bannerSlider1 = bannerSlider1;
    this.constraintCertificate = constraintCertificate;
    this.ivClose = ivClose;
    this.premium = premium;
    this.rvPremium = rvPremium;
    this.scPremium = scPremium;
    this.sub12 = sub12;
    this.sub3 = sub3;
    this.tvBanking = tvBanking;
    this.tvCountdownPremium = tvCountdownPremium;
    this.tvCountdownSub12 = tvCountdownSub12;
    this.tvCountdownSub3 = tvCountdownSub3;
    this.tvDesc = tvDesc;
    this.tvDescSlider1 = tvDescSlider1;
    this.tvHeight = tvHeight;
    this.tvOldPricePremium = tvOldPricePremium;
    this.tvOldPriceSub12 = tvOldPriceSub12;
    this.tvOldPriceSub3 = tvOldPriceSub3;
    this.tvPercentPremium = tvPercentPremium;
    this.tvPercentSub12 = tvPercentSub12;
    this.tvPercentSub3 = tvPercentSub3;
    this.tvPricePremium = tvPricePremium;
    this.tvPriceSub12 = tvPriceSub12;
    this.tvPriceSub3 = tvPriceSub3;
    this.tvSalePremium = tvSalePremium;
    this.tvSaleSub12 = tvSaleSub12;
    this.tvSaleSub3 = tvSaleSub3;
    this.tvTitle = tvTitle;
    this.tvTitle1 = tvTitle1;
    this.tvTitlePremium = tvTitlePremium;
    this.tvTitleSub12 = tvTitleSub12;
    this.tvTitleSub3 = tvTitleSub3;
  }

  /**
   * Returns the stored root without any lookup, so repeated calls give the same NestedScrollView.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attach, so the view comes back detached for the caller to place.
   */
  @NonNull
  public static BsPremiumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because the attach step calls
   * parent.addView on it.
   */
  @NonNull
  public static BsPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size layout params for parent while
    // still returning the layout's own top view. bind needs that view, and with attachToRoot true
    // the inflater would return parent instead.
    View root = inflater.inflate(R.layout.bs_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose tree matches bs_premium; rootView must be a NestedScrollView or the
   * casts below throw ClassCastException.
   */
  @NonNull
  public static BsPremiumBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores its id before searching, so a break leaves id naming exactly the view that
    // was not found. For example, if iv_close is absent, the slider and certificate checks pass,
    // id becomes R.id.iv_close, and the remaining lookups are skipped.
    missingId: {
      id = R.id.banner_slider1;
      Slider bannerSlider1 = ViewBindings.findChildViewById(rootView, id);
      if (bannerSlider1 == null) {
        break missingId;
      }

      id = R.id.constraintCertificate;
      ConstraintLayout constraintCertificate = ViewBindings.findChildViewById(rootView, id);
      if (constraintCertificate == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.premium;
      LabelRelativeView premium = ViewBindings.findChildViewById(rootView, id);
      if (premium == null) {
        break missingId;
      }

      id = R.id.rvPremium;
      RecyclerView rvPremium = ViewBindings.findChildViewById(rootView, id);
      if (rvPremium == null) {
        break missingId;
      }

      // No null check here: this is a cast of the root, not a child search, and it fails with
      // ClassCastException rather than null.
      NestedScrollView scPremium = (NestedScrollView) rootView;

      id = R.id.sub12;
      RelativeLayout sub12 = ViewBindings.findChildViewById(rootView, id);
      if (sub12 == null) {
        break missingId;
      }

      id = R.id.sub3;
      RelativeLayout sub3 = ViewBindings.findChildViewById(rootView, id);
      if (sub3 == null) {
        break missingId;
      }

      id = R.id.tvBanking;
      TextView tvBanking = ViewBindings.findChildViewById(rootView, id);
      if (tvBanking == null) {
        break missingId;
      }

      id = R.id.tv_countdown_premium;
      TextView tvCountdownPremium = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdownPremium == null) {
        break missingId;
      }

      id = R.id.tv_countdown_sub12;
      TextView tvCountdownSub12 = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdownSub12 == null) {
        break missingId;
      }

      id = R.id.tv_countdown_sub3;
      TextView tvCountdownSub3 = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdownSub3 == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_desc_slider1;
      TextView tvDescSlider1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDescSlider1 == null) {
        break missingId;
      }

      id = R.id.tvHeight;
      TextView tvHeight = ViewBindings.findChildViewById(rootView, id);
      if (tvHeight == null) {
        break missingId;
      }

      id = R.id.tv_old_price_premium;
      TextView tvOldPricePremium = ViewBindings.findChildViewById(rootView, id);
      if (tvOldPricePremium == null) {
        break missingId;
      }

      id = R.id.tv_old_price_sub12;
      TextView tvOldPriceSub12 = ViewBindings.findChildViewById(rootView, id);
      if (tvOldPriceSub12 == null) {
        break missingId;
      }

      id = R.id.tv_old_price_sub3;
      TextView tvOldPriceSub3 = ViewBindings.findChildViewById(rootView, id);
      if (tvOldPriceSub3 == null) {
        break missingId;
      }

      id = R.id.tv_percent_premium;
      TextView tvPercentPremium = ViewBindings.findChildViewById(rootView, id);
      if (tvPercentPremium == null) {
        break missingId;
      }

      id = R.id.tv_percent_sub12;
      TextView tvPercentSub12 = ViewBindings.findChildViewById(rootView, id);
      if (tvPercentSub12 == null) {
        break missingId;
      }

      id = R.id.tv_percent_sub3;
      TextView tvPercentSub3 = ViewBindings.findChildViewById(rootView, id);
      if (tvPercentSub3 == null) {
        break missingId;
      }

      id = R.id.tv_price_premium;
      TextView tvPricePremium = ViewBindings.findChildViewById(rootView, id);
      if (tvPricePremium == null) {
        break missingId;
      }

      id = R.id.tv_price_sub12;
      TextView tvPriceSub12 = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceSub12 == null) {
        break missingId;
      }

      id = R.id.tv_price_sub3;
      TextView tvPriceSub3 = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceSub3 == null) {
        break missingId;
      }

      id = R.id.tv_sale_premium;
      TextView tvSalePremium = ViewBindings.findChildViewById(rootView, id);
      if (tvSalePremium == null) {
        break missingId;
      }

      id = R.id.tv_sale_sub12;
      TextView tvSaleSub12 = ViewBindings.findChildViewById(rootView, id);
      if (tvSaleSub12 == null) {
        break missingId;
      }

      id = R.id.tv_sale_sub3;
      TextView tvSaleSub3 = ViewBindings.findChildViewById(rootView, id);
      if (tvSaleSub3 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // R.id.tvTitle is a different id from R.id.tv_title used just above; the layout must contain
      // both.
      id = R.id.tvTitle;
      TextView tvTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle1 == null) {
        break missingId;
      }

      id = R.id.tv_title_premium;
      TextView tvTitlePremium = ViewBindings.findChildViewById(rootView, id);
      if (tvTitlePremium == null) {
        break missingId;
      }

      id = R.id.tv_title_sub12;
      TextView tvTitleSub12 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSub12 == null) {
        break missingId;
      }

      id = R.id.tv_title_sub3;
      TextView tvTitleSub3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSub3 == null) {
        break missingId;
      }

      // Reached only after all 31 child lookups succeed. The root is passed twice, once as
      // rootView and once as scPremium.
      return new BsPremiumBinding((NestedScrollView) rootView, bannerSlider1,
          constraintCertificate, ivClose, premium, rvPremium, scPremium, sub12, sub3, tvBanking,
          tvCountdownPremium, tvCountdownSub12, tvCountdownSub3, tvDesc, tvDescSlider1, tvHeight,
          tvOldPricePremium, tvOldPriceSub12, tvOldPriceSub3, tvPercentPremium, tvPercentSub12,
          tvPercentSub3, tvPricePremium, tvPriceSub12, tvPriceSub3, tvSalePremium, tvSaleSub12,
          tvSaleSub3, tvTitle, tvTitle1, tvTitlePremium, tvTitleSub12, tvTitleSub3);
    }
    // Turns the numeric id left by the break into its resource name, so the message identifies the
    // view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, means a caller never holds a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

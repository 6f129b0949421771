/*
 * Binds the bsdf_profile layout to typed, non-null view fields. The inflate overloads create the
 * root and pass it to bind, which makes twenty-three lookups by id in a fixed order. It also
 * stores the root itself, cast to CoordinatorLayout, as the coordinator field. The first missing
 * view ends the lookups with a NullPointerException naming its resource. Otherwise a holder is
 * returned whose fields, including the root, are all set and final.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.hdodenhof.circleimageview.CircleImageView;

public final class BsdfProfileBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CardView cardEdit;

  /**
   * Not found by id: bind fills it with the root view itself, so coordinator and getRoot() return
   * the same instance.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final RelativeLayout fragmentMore;

  @NonNull
  public final AppCompatImageView imgClose;

  @NonNull
  public final AppCompatImageView imgOffline;

  @NonNull
  public final AppCompatImageView imgOnline;

  @NonNull
  public final AppCompatImageView ivCrowns;

  @NonNull
  public final CircleImageView ivUserAvatar;

  @NonNull
  public final FrameLayout layoutProgress;

  @NonNull
  public final RecyclerView rvSettings;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final CustomTextView tvChangeAvatar;

  @NonNull
  public final CustomTextView tvChangeName;

  @NonNull
  public final CustomTextView tvChangePassword;

  @NonNull
  public final TextView tvDeviceManager;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final TextView tvSignin;

  @NonNull
  public final TextView tvSignout;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final TextView tvVIP;

  @NonNull
  public final CustomTextView tvView;

  @NonNull
  public final View view3;

  @NonNull
  public final View view4;

  /**
   * Private, so the only way to get an instance is bind, which supplies every argument only after
   * checking it against null.
   */
  private BsdfProfileBinding(@NonNull CoordinatorLayout rootView, @NonNull CardView cardEdit,
      @NonNull CoordinatorLayout coordinator, @NonNull RelativeLayout fragmentMore,
      @NonNull AppCompatImageView imgClose, @NonNull AppCompatImageView imgOffline,
      @NonNull AppCompatImageView imgOnline, @NonNull AppCompatImageView ivCrowns,
      @NonNull CircleImageView ivUserAvatar, @NonNull FrameLayout layoutProgress,
      @NonNull RecyclerView rvSettings, @NonNull RelativeLayout topLayout,
      @NonNull CustomTextView tvChangeAvatar, @NonNull CustomTextView tvChangeName,
      @NonNull CustomTextView tvChangePassword, @NonNull TextView tvDeviceManager,
      @NonNull TextView tvEdit, @NonNull TextView tvRegister, @NonNull TextView tvSignin,
      @NonNull TextView tvSignout, @NonNull TextView tvUsername, @NonNull TextView tvVIP,
      @NonNull CustomTextView tvView, @NonNull View view3, @NonNull View view4) {
    this.rootView = rootView;
    this.cardEdit = cardEdit;
    this.coordinator = coordinator;
    this.fragmentMore = fragmentMore;
    this.imgClose = imgClose;
    this.imgOffline = imgOffline;
    this.imgOnline = imgOnline;
    this.ivCrowns = ivCrowns;
    this.ivUserAvatar = ivUserAvatar;
    this.layoutProgress = layoutProgress;
    this.rvSettings = rvSettings;
    this.topLayout = topLayout;
    this.tvChangeAvatar = tvChangeAvatar;
    this.tvChangeName = tvChangeName;
    this.tvChangePassword = tvChangePassword;
    this.tvDeviceManager = tvDeviceManager;
    this.tvEdit = tvEdit;
    this.tvRegister = tvRegister;
    this.tvSignin = tvSignin;
    this.tvSignout = tvSignout;
    this.tvUsername = tvUsername;
    this.tvVIP = tvVIP;
    this.tvView = tvView;
    this.view3 = view3;
    this.view4 = view4;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsdfProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root receives no container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsdfProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; attaching is done below, so bind always receives the
    // inflated root rather than the parent.
    View root = inflater.inflate(R.layout.bsdf_profile, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null when attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsdfProfileBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so that a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this labelled block; only a full pass reaches the return,
    // so the throw after the block runs only when a view is missing.
    missingId: {
      id = R.id.card_edit;
      CardView cardEdit = ViewBindings.findChildViewById(rootView, id);
      if (cardEdit == null) {
        break missingId;
      }

      // The root is cast here, between lookups, so a root that is not a CoordinatorLayout throws
      // ClassCastException only after card_edit has been found; a missing card_edit is reported
      // first.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.fragment_more;
      RelativeLayout fragmentMore = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMore == null) {
        break missingId;
      }

      id = R.id.img_close;
      // The reported name is the resource's own, such as img_close, not the Java field name
      // imgClose; the ids mix underscore and camel case, so search the layout by resource name.
      AppCompatImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.imgOffline;
      AppCompatImageView imgOffline = ViewBindings.findChildViewById(rootView, id);
      if (imgOffline == null) {
        break missingId;
      }

      id = R.id.imgOnline;
      AppCompatImageView imgOnline = ViewBindings.findChildViewById(rootView, id);
      if (imgOnline == null) {
        break missingId;
      }

      id = R.id.iv_crowns;
      AppCompatImageView ivCrowns = ViewBindings.findChildViewById(rootView, id);
      if (ivCrowns == null) {
        break missingId;
      }

      id = R.id.ivUserAvatar;
      CircleImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.layoutProgress;
      FrameLayout layoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = R.id.rv_settings;
      RecyclerView rvSettings = ViewBindings.findChildViewById(rootView, id);
      if (rvSettings == null) {
        break missingId;
      }

      id = R.id.top_layout;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.tv_change_avatar;
      CustomTextView tvChangeAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeAvatar == null) {
        break missingId;
      }

      id = R.id.tv_change_name;
      CustomTextView tvChangeName = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeName == null) {
        break missingId;
      }

      id = R.id.tv_change_password;
      CustomTextView tvChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (tvChangePassword == null) {
        break missingId;
      }

      id = R.id.tvDeviceManager;
      TextView tvDeviceManager = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceManager == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tv_register;
      TextView tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      id = R.id.tv_signin;
      TextView tvSignin = ViewBindings.findChildViewById(rootView, id);
      if (tvSignin == null) {
        break missingId;
      }

      id = R.id.tv_signout;
      TextView tvSignout = ViewBindings.findChildViewById(rootView, id);
      if (tvSignout == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.tvVIP;
      TextView tvVIP = ViewBindings.findChildViewById(rootView, id);
      if (tvVIP == null) {
        break missingId;
      }

      id = R.id.tv_view;
      CustomTextView tvView = ViewBindings.findChildViewById(rootView, id);
      if (tvView == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.view4;
      View view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }

      // This second cast of the root cannot fail, because the same cast already succeeded before
      // the remaining lookups.
      return new BsdfProfileBinding((CoordinatorLayout) rootView, cardEdit, coordinator,
          fragmentMore, imgClose, imgOffline, imgOnline, ivCrowns, ivUserAvatar, layoutProgress,
          rvSettings, topLayout, tvChangeAvatar, tvChangeName, tvChangePassword, tvDeviceManager,
          tvEdit, tvRegister, tvSignin, tvSignout, tvUsername, tvVIP, tvView, view3, view4);
    }
    // id holds the first absent view's id: if every view through tv_signin is found but tv_signout
    // is not, the message names tv_signout's resource; getResourceName throws
    // Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

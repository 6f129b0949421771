/*
 * Wraps the bsdf_user_detail_information layout. Either inflate overload builds the view tree and
 * passes its root to bind, which looks up seven required child views by id and stores them, with
 * the root, in the final fields of a new instance. bind is the only path that creates an instance,
 * so every public field holds a view found under the same root. A layout missing any of these ids
 * fails inside bind with an exception naming the id, not later when the field is used.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.hdodenhof.circleimageview.CircleImageView;

public final class BsdfUserDetailInformationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivCrowns;

  @NonNull
  public final CircleImageView ivUserAvatar;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final TextView tvAccountInfo;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final TextView tvVIP;

  /**
   * Only bind calls this, after all seven lookups succeed, so no argument can be null here. The
   * constructor therefore just assigns them.
   */
  private BsdfUserDetailInformationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivCrowns, @NonNull CircleImageView ivUserAvatar,
      @NonNull RelativeLayout topLayout, @NonNull TextView tvAccountInfo,
      @NonNull TextView tvEmail, @NonNull TextView tvUsername, @NonNull TextView tvVIP) {
    this.rootView = rootView;
    this.ivCrowns = ivCrowns;
    this.ivUserAvatar = ivUserAvatar;
    this.topLayout = topLayout;
    this.tvAccountInfo = tvAccountInfo;
    this.tvEmail = tvEmail;
    this.tvUsername = tvUsername;
    this.tvVIP = tvVIP;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsdfUserDetailInformationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without a container to resolve its layout attributes,
    // and the caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsdfUserDetailInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root instead of
    // the parent, and bind always receives the right view. The parent is still passed so the root
    // gets layout params built for that container.
    View root = inflater.inflate(R.layout.bsdf_user_detail_information, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsdfUserDetailInformationBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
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

      id = R.id.top_layout;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.tvAccountInfo;
      TextView tvAccountInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountInfo == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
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

      // This line is reached only when all seven lookups found a view. The cast needs the layout
      // root to be a ConstraintLayout, otherwise it throws ClassCastException.
      return new BsdfUserDetailInformationBinding((ConstraintLayout) rootView, ivCrowns,
          ivUserAvatar, topLayout, tvAccountInfo, tvEmail, tvUsername, tvVIP);
    }
    // id still holds the lookup that failed. For example, if tvEmail is absent, id is
    // R.id.tvEmail, its full name has the form package:id/tvEmail, and the message becomes
    // "Missing required view with ID: " followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

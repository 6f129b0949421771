/*
 * Binds a layout whose ConstraintLayout root holds fourteen required child views: a
 * CircleImageView, three AppCompatImageViews, two LinearLayouts, seven CustomTextViews and a plain
 * View. inflate builds the tree, attaches it if asked, and calls bind. bind looks up the fourteen
 * children in a fixed order and stops at the first missing one with an exception naming its ID.
 * Otherwise it passes all fourteen children plus the root to the private constructor, so every
 * public field is non-null and fixed once a binding exists.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemTopCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The lookup casts to CircleImageView from the de.hdodenhof library, so the layout must use that
   * class for this ID.
   */
  @NonNull
  public final CircleImageView imgAvatar;

  @NonNull
  public final AppCompatImageView imgLike;

  @NonNull
  public final AppCompatImageView imgUnlike;

  @NonNull
  public final AppCompatImageView ivCrowns;

  /**
   * The like and unlike containers are typed as LinearLayout; a different layout class under these
   * IDs throws ClassCastException in bind.
   */
  @NonNull
  public final LinearLayout lnLike;

  @NonNull
  public final LinearLayout lnUnlike;

  @NonNull
  public final CustomTextView tvDislikeCount;

  @NonNull
  public final CustomTextView tvLikeCount;

  @NonNull
  public final CustomTextView tvMean;

  @NonNull
  public final CustomTextView tvPosition;

  @NonNull
  public final CustomTextView tvUsername;

  @NonNull
  public final CustomTextView tvVIP;

  @NonNull
  public final CustomTextView tvWord;

  /**
   * Declared as a plain View, so any view class under this ID is accepted.
   */
  @NonNull
  public final View viewDivider;

  /**
   * Private: instances come only from bind, which has already checked each argument.
   */
  private ItemTopCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView imgAvatar, @NonNull AppCompatImageView imgLike,
      @NonNull AppCompatImageView imgUnlike, @NonNull AppCompatImageView ivCrowns,
      @NonNull LinearLayout lnLike, @NonNull LinearLayout lnUnlike,
      @NonNull CustomTextView tvDislikeCount, @NonNull CustomTextView tvLikeCount,
      @NonNull CustomTextView tvMean, @NonNull CustomTextView tvPosition,
      @NonNull CustomTextView tvUsername, @NonNull CustomTextView tvVIP,
      @NonNull CustomTextView tvWord, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.imgAvatar = imgAvatar;
    this.imgLike = imgLike;
    this.imgUnlike = imgUnlike;
    this.ivCrowns = ivCrowns;
    this.lnLike = lnLike;
    this.lnUnlike = lnUnlike;
    this.tvDislikeCount = tvDislikeCount;
    this.tvLikeCount = tvLikeCount;
    this.tvMean = tvMean;
    this.tvPosition = tvPosition;
    this.tvUsername = tvUsername;
    this.tvVIP = tvVIP;
    this.tvWord = tvWord;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTopCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTopCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_top_comment, parent, false);
    if (attachToParent) {
      // attachToParent with a null parent throws NullPointerException here. Otherwise the root is
      // attached before bind runs and stays attached if bind then throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTopCommentBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out to the throw below with id already set, so the
    // exception reports the first missing view in this order.
    missingId: {
      id = R.id.imgAvatar;
      CircleImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.imgLike;
      AppCompatImageView imgLike = ViewBindings.findChildViewById(rootView, id);
      if (imgLike == null) {
        break missingId;
      }

      id = R.id.imgUnlike;
      AppCompatImageView imgUnlike = ViewBindings.findChildViewById(rootView, id);
      if (imgUnlike == null) {
        break missingId;
      }

      // Example: if imgAvatar, imgLike and imgUnlike are present but iv_crowns is missing, id
      // holds R.id.iv_crowns and the remaining ten lookups never run.
      id = R.id.iv_crowns;
      AppCompatImageView ivCrowns = ViewBindings.findChildViewById(rootView, id);
      if (ivCrowns == null) {
        break missingId;
      }

      id = R.id.lnLike;
      LinearLayout lnLike = ViewBindings.findChildViewById(rootView, id);
      if (lnLike == null) {
        break missingId;
      }

      id = R.id.lnUnlike;
      LinearLayout lnUnlike = ViewBindings.findChildViewById(rootView, id);
      if (lnUnlike == null) {
        break missingId;
      }

      id = R.id.tvDislikeCount;
      CustomTextView tvDislikeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDislikeCount == null) {
        break missingId;
      }

      id = R.id.tvLikeCount;
      CustomTextView tvLikeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLikeCount == null) {
        break missingId;
      }

      id = R.id.tvMean;
      CustomTextView tvMean = ViewBindings.findChildViewById(rootView, id);
      if (tvMean == null) {
        break missingId;
      }

      id = R.id.tvPosition;
      CustomTextView tvPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvPosition == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      CustomTextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.tvVIP;
      CustomTextView tvVIP = ViewBindings.findChildViewById(rootView, id);
      if (tvVIP == null) {
        break missingId;
      }

      id = R.id.tvWord;
      CustomTextView tvWord = ViewBindings.findChildViewById(rootView, id);
      if (tvWord == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      // This is the last check; because the target is typed View, only a missing view can stop it,
      // not a class mismatch.
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // The root is cast only after all fourteen lookups pass, so a root that is not a
      // ConstraintLayout is reported as ClassCastException, never as a missing ID.
      return new ItemTopCommentBinding((ConstraintLayout) rootView, imgAvatar, imgLike, imgUnlike,
          ivCrowns, lnLike, lnUnlike, tvDislikeCount, tvLikeCount, tvMean, tvPosition, tvUsername,
          tvVIP, tvWord, viewDivider);
    }
    // getResourceName expands the int ID to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

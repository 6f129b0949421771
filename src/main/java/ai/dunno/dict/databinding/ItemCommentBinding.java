/*
 * Binds the item_comment layout, a RelativeLayout root. It holds a delete button, avatar and crown
 * images, like and dislike groups with their icons and counts, and several text views. inflate
 * builds the layout and passes the root to bind. bind looks up each required child in field order,
 * then either constructs the holder or throws, naming the first missing ID. layoutItem is the root
 * itself rather than a child, so it can never cause a missing-view error.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemCommentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageButton btnDelete;

  /**
   * A CircleImageView from the imported image library, found under iv_avatar. Like the other
   * underscored IDs here, the field name is its camelCase form.
   */
  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final AppCompatImageView ivCrown;

  @NonNull
  public final AppCompatImageView ivDislike;

  @NonNull
  public final AppCompatImageView ivLike;

  @NonNull
  public final RelativeLayout layoutDislike;

  /**
   * The same object as getRoot(): bind takes it by casting rootView, not by a lookup.
   */
  @NonNull
  public final RelativeLayout layoutItem;

  @NonNull
  public final RelativeLayout layoutLike;

  /**
   * The only plain TextView among the text fields; the other five are CustomTextView.
   */
  @NonNull
  public final TextView tvBlock;

  @NonNull
  public final CustomTextView tvComment;

  @NonNull
  public final CustomTextView tvNumDislike;

  @NonNull
  public final CustomTextView tvNumLike;

  @NonNull
  public final CustomTextView tvUsername;

  /**
   * Bound from the ID tvVIP, which, unlike the other IDs in this layout, is already camelCase.
   */
  @NonNull
  public final CustomTextView tvVIP;

  /**
   * Argument order must match the call in bind exactly. Five parameters share CustomTextView,
   * three share AppCompatImageView, and three child fields share RelativeLayout, so a swap would
   * still compile and wire the wrong view.
   */
  private ItemCommentBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageButton btnDelete, @NonNull CircleImageView ivAvatar,
      @NonNull AppCompatImageView ivCrown, @NonNull AppCompatImageView ivDislike,
      @NonNull AppCompatImageView ivLike, @NonNull RelativeLayout layoutDislike,
      @NonNull RelativeLayout layoutItem, @NonNull RelativeLayout layoutLike,
      @NonNull TextView tvBlock, @NonNull CustomTextView tvComment,
      @NonNull CustomTextView tvNumDislike, @NonNull CustomTextView tvNumLike,
      @NonNull CustomTextView tvUsername, @NonNull CustomTextView tvVIP) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.ivAvatar = ivAvatar;
    this.ivCrown = ivCrown;
    this.ivDislike = ivDislike;
    this.ivLike = ivLike;
    this.layoutDislike = layoutDislike;
    this.layoutItem = layoutItem;
    this.layoutLike = layoutLike;
    this.tvBlock = tvBlock;
    this.tvComment = tvComment;
    this.tvNumDislike = tvNumDislike;
    this.tvNumLike = tvNumLike;
    this.tvUsername = tvUsername;
    this.tvVIP = tvVIP;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes inflate return this layout's root rather than
    // parent. With attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommentBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID for the error message.
    int id;
    missingId: {
      // Each id is set before its lookup, so a break leaves id naming the view that was not found.
      id = R.id.btn_delete;
      AppCompatImageButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      CircleImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_crown;
      AppCompatImageView ivCrown = ViewBindings.findChildViewById(rootView, id);
      if (ivCrown == null) {
        break missingId;
      }

      id = R.id.iv_dislike;
      AppCompatImageView ivDislike = ViewBindings.findChildViewById(rootView, id);
      if (ivDislike == null) {
        break missingId;
      }

      id = R.id.iv_like;
      AppCompatImageView ivLike = ViewBindings.findChildViewById(rootView, id);
      if (ivLike == null) {
        break missingId;
      }

      id = R.id.layout_dislike;
      RelativeLayout layoutDislike = ViewBindings.findChildViewById(rootView, id);
      if (layoutDislike == null) {
        break missingId;
      }

      // No id is assigned for this step, because a cast cannot yield null. It sits between
      // lookups: a root that is not a RelativeLayout throws ClassCastException after the first six
      // views are found, but before layout_like is checked.
      RelativeLayout layoutItem = (RelativeLayout) rootView;

      id = R.id.layout_like;
      RelativeLayout layoutLike = ViewBindings.findChildViewById(rootView, id);
      if (layoutLike == null) {
        break missingId;
      }

      id = R.id.tv_block;
      TextView tvBlock = ViewBindings.findChildViewById(rootView, id);
      if (tvBlock == null) {
        break missingId;
      }

      id = R.id.tv_comment;
      CustomTextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tv_num_dislike;
      CustomTextView tvNumDislike = ViewBindings.findChildViewById(rootView, id);
      if (tvNumDislike == null) {
        break missingId;
      }

      id = R.id.tv_num_like;
      CustomTextView tvNumLike = ViewBindings.findChildViewById(rootView, id);
      if (tvNumLike == null) {
        break missingId;
      }

      id = R.id.tv_username;
      CustomTextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // The last lookup. Past it, every child has been found and the holder can be built.
      id = R.id.tvVIP;
      CustomTextView tvVIP = ViewBindings.findChildViewById(rootView, id);
      if (tvVIP == null) {
        break missingId;
      }

      // rootView is cast again for the private root field, so that field and layoutItem hold the
      // same reference.
      return new ItemCommentBinding((RelativeLayout) rootView, btnDelete, ivAvatar, ivCrown,
          ivDislike, ivLike, layoutDislike, layoutItem, layoutLike, tvBlock, tvComment, tvNumDislike,
          tvNumLike, tvUsername, tvVIP);
    }
    // getResourceName gives the readable package:type/name form of the failed ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers never get a holder with an unset field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds a typed reference to each child view of the item_post_forum_detail layout, whose root is a
 * CardView, so callers reach children through fields instead of repeated lookups. Both inflate
 * overloads inflate that layout and pass the new root to bind. bind is the only path to the
 * private constructor. It resolves twenty-five children in a fixed order and throws a
 * NullPointerException naming the first id it cannot find, so a returned binding never holds a
 * null field. All fields are final and set once, which ties each binding to the one view tree it
 * was built from.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Instances come only from bind, because the constructor is private. getRoot meets the ViewBinding
 * contract by returning the CardView that bind received.
 */
public final class ItemPostForumDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind casts the passed view to CardView, so a layout
   * whose root is another view type fails at that cast with a ClassCastException.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout constraintInformation;

  /**
   * bind requires this guideline like any other child, so removing it from the layout makes bind
   * throw.
   */
  @NonNull
  public final Guideline guideline8;

  @NonNull
  public final Guideline guideline9;

  @NonNull
  public final CircleImageView imgAvatar;

  @NonNull
  public final AppCompatImageView imgComment;

  @NonNull
  public final AppCompatImageView imgCrown;

  @NonNull
  public final AppCompatImageView imgFollow;

  @NonNull
  public final AppCompatImageView imgLike;

  @NonNull
  public final AppCompatImageView imgMore;

  @NonNull
  public final LinearLayout lnComment;

  @NonNull
  public final LinearLayout lnFollow;

  @NonNull
  public final LinearLayout lnLike;

  @NonNull
  public final CustomTextView tvCategory;

  @NonNull
  public final TextView tvCommentCount;

  @NonNull
  public final CustomTextView tvContent;

  @NonNull
  public final TextView tvFollowCount;

  @NonNull
  public final TextView tvInforTime;

  @NonNull
  public final TextView tvLikeCount;

  @NonNull
  public final TextView tvPostInformation;

  @NonNull
  public final CustomTextView tvPostName;

  @NonNull
  public final CustomTextView tvShowMore;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final CustomTextView tvVIP;

  @NonNull
  public final View view4;

  @NonNull
  public final View viewDivider;

  /**
   * Only stores views that bind has already resolved and null-checked. It does no checks of its
   * own.
   */
  private ItemPostForumDetailBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout constraintInformation, @NonNull Guideline guideline8,
      @NonNull Guideline guideline9, @NonNull CircleImageView imgAvatar,
      @NonNull AppCompatImageView imgComment, @NonNull AppCompatImageView imgCrown,
      @NonNull AppCompatImageView imgFollow, @NonNull AppCompatImageView imgLike,
      @NonNull AppCompatImageView imgMore, @NonNull LinearLayout lnComment,
      @NonNull LinearLayout lnFollow, @NonNull LinearLayout lnLike,
      @NonNull CustomTextView tvCategory, @NonNull TextView tvCommentCount,
      @NonNull CustomTextView tvContent, @NonNull TextView tvFollowCount,
      @NonNull TextView tvInforTime, @NonNull TextView tvLikeCount,
      @NonNull TextView tvPostInformation, @NonNull CustomTextView tvPostName,
      @NonNull CustomTextView tvShowMore, @NonNull TextView tvUsername,
      @NonNull CustomTextView tvVIP, @NonNull View view4, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.constraintInformation = constraintInformation;
    this.guideline8 = guideline8;
    this.guideline9 = guideline9;
    this.imgAvatar = imgAvatar;
    this.imgComment = imgComment;
    this.imgCrown = imgCrown;
    this.imgFollow = imgFollow;
    this.imgLike = imgLike;
    this.imgMore = imgMore;
    this.lnComment = lnComment;
    this.lnFollow = lnFollow;
    this.lnLike = lnLike;
    this.tvCategory = tvCategory;
    this.tvCommentCount = tvCommentCount;
    this.tvContent = tvContent;
    this.tvFollowCount = tvFollowCount;
    this.tvInforTime = tvInforTime;
    this.tvLikeCount = tvLikeCount;
    this.tvPostInformation = tvPostInformation;
    this.tvPostName = tvPostName;
    this.tvShowMore = tvShowMore;
    this.tvUsername = tvUsername;
    this.tvVIP = tvVIP;
    this.view4 = view4;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPostForumDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPostForumDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when the caller wants attaching, so the parent still supplies
    // LayoutParams for the root while the attach itself happens explicitly below.
    View root = inflater.inflate(R.layout.item_post_forum_detail, parent, false);
    if (attachToParent) {
      // parent is dereferenced here, so callers passing attachToParent true must also pass a
      // non-null parent.
      parent.addView(root);
    }
    // If the inflated layout lacks any expected id, this throws instead of returning.
    return bind(root);
  }

  @NonNull
  public static ItemPostForumDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // The labeled block takes the place of a flag. A null lookup breaks out to the throw after the
    // block, while a complete set returns from inside it, so the code after the block runs only on
    // failure.
    missingId: {
      id = R.id.constraintInformation;
      // findChildViewById searches rootView's descendants for the id. The result is assigned to a
      // typed local, so a view of an incompatible class under this id throws ClassCastException
      // here instead of returning null.
      ConstraintLayout constraintInformation = ViewBindings.findChildViewById(rootView, id);
      if (constraintInformation == null) {
        break missingId;
      }

      id = R.id.guideline8;
      Guideline guideline8 = ViewBindings.findChildViewById(rootView, id);
      if (guideline8 == null) {
        break missingId;
      }

      id = R.id.guideline9;
      Guideline guideline9 = ViewBindings.findChildViewById(rootView, id);
      if (guideline9 == null) {
        break missingId;
      }

      id = R.id.imgAvatar;
      CircleImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.imgComment;
      AppCompatImageView imgComment = ViewBindings.findChildViewById(rootView, id);
      if (imgComment == null) {
        break missingId;
      }

      id = R.id.imgCrown;
      AppCompatImageView imgCrown = ViewBindings.findChildViewById(rootView, id);
      if (imgCrown == null) {
        break missingId;
      }

      id = R.id.imgFollow;
      AppCompatImageView imgFollow = ViewBindings.findChildViewById(rootView, id);
      if (imgFollow == null) {
        break missingId;
      }

      id = R.id.imgLike;
      AppCompatImageView imgLike = ViewBindings.findChildViewById(rootView, id);
      if (imgLike == null) {
        break missingId;
      }

      id = R.id.imgMore;
      AppCompatImageView imgMore = ViewBindings.findChildViewById(rootView, id);
      if (imgMore == null) {
        break missingId;
      }

      id = R.id.lnComment;
      LinearLayout lnComment = ViewBindings.findChildViewById(rootView, id);
      if (lnComment == null) {
        break missingId;
      }

      id = R.id.lnFollow;
      LinearLayout lnFollow = ViewBindings.findChildViewById(rootView, id);
      if (lnFollow == null) {
        break missingId;
      }

      id = R.id.lnLike;
      LinearLayout lnLike = ViewBindings.findChildViewById(rootView, id);
      if (lnLike == null) {
        break missingId;
      }

      id = R.id.tvCategory;
      CustomTextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.tvCommentCount;
      TextView tvCommentCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentCount == null) {
        break missingId;
      }

      id = R.id.tvContent;
      CustomTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvFollowCount;
      TextView tvFollowCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowCount == null) {
        break missingId;
      }

      // The field is named tvInforTime, but the layout id is tv_infor_time, so a missing view here
      // is reported under the id's name.
      id = R.id.tv_infor_time;
      TextView tvInforTime = ViewBindings.findChildViewById(rootView, id);
      if (tvInforTime == null) {
        break missingId;
      }

      id = R.id.tvLikeCount;
      TextView tvLikeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLikeCount == null) {
        break missingId;
      }

      id = R.id.tvPostInformation;
      TextView tvPostInformation = ViewBindings.findChildViewById(rootView, id);
      if (tvPostInformation == null) {
        break missingId;
      }

      id = R.id.tvPostName;
      CustomTextView tvPostName = ViewBindings.findChildViewById(rootView, id);
      if (tvPostName == null) {
        break missingId;
      }

      id = R.id.tvShowMore;
      CustomTextView tvShowMore = ViewBindings.findChildViewById(rootView, id);
      if (tvShowMore == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.tvVIP;
      CustomTextView tvVIP = ViewBindings.findChildViewById(rootView, id);
      if (tvVIP == null) {
        break missingId;
      }

      id = R.id.view4;
      View view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // Reached only when all twenty-five lookups returned a view. The cast assumes the layout
      // root is a CardView.
      return new ItemPostForumDetailBinding((CardView) rootView, constraintInformation, guideline8,
          guideline9, imgAvatar, imgComment, imgCrown, imgFollow, imgLike, imgMore, lnComment,
          lnFollow, lnLike, tvCategory, tvCommentCount, tvContent, tvFollowCount, tvInforTime,
          tvLikeCount, tvPostInformation, tvPostName, tvShowMore, tvUsername, tvVIP, view4,
          viewDivider);
    }
    // id still holds the id of the lookup that failed. getResourceName turns it into a
    // package:type/name string, so a layout missing imgLike yields a message ending in id/imgLike.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here instead of returning null means callers never receive a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

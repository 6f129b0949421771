/*
 * Binds the item_reply_comment layout, whose root is a ConstraintLayout, to fifteen typed child
 * fields. The inflate overloads inflate the layout without attaching it, attach it explicitly if
 * asked, and then call bind. bind looks up each child in declaration order and throws a
 * NullPointerException naming the first absent id. On success it passes every view to the private
 * constructor. The fields are final, so a binding always refers to the single tree it was built
 * from.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Produced only by bind. getRoot returns the same ConstraintLayout that bind cast from its
 * argument.
 */
public final class ItemReplyCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintCommentContent;

  @NonNull
  public final CircleImageView imgAvatar;

  @NonNull
  public final AppCompatImageView imgComment;

  @NonNull
  public final AppCompatImageView imgCrown;

  @NonNull
  public final AppCompatImageView imgLike;

  @NonNull
  public final AppCompatImageView imgMore;

  @NonNull
  public final LinearLayout lnComment;

  @NonNull
  public final LinearLayout lnLike;

  @NonNull
  public final CustomTextView tvCommentContent;

  @NonNull
  public final TextView tvCommentCount;

  @NonNull
  public final CustomTextView tvCommentInfo;

  /**
   * Declared as CustomTextView here, while ItemPostForumDetailBinding types the same tv_infor_time
   * id as a plain TextView. Each binding follows its own layout, so the view in this one must be a
   * CustomTextView.
   */
  @NonNull
  public final CustomTextView tvInforTime;

  @NonNull
  public final TextView tvLikeCount;

  @NonNull
  public final CustomTextView tvUsername;

  @NonNull
  public final CustomTextView tvVIP;

  /**
   * Stores the views without checking them, relying on bind to have rejected any null.
   */
  private ItemReplyCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintCommentContent, @NonNull CircleImageView imgAvatar,
      @NonNull AppCompatImageView imgComment, @NonNull AppCompatImageView imgCrown,
      @NonNull AppCompatImageView imgLike, @NonNull AppCompatImageView imgMore,
      @NonNull LinearLayout lnComment, @NonNull LinearLayout lnLike,
      @NonNull CustomTextView tvCommentContent, @NonNull TextView tvCommentCount,
      @NonNull CustomTextView tvCommentInfo, @NonNull CustomTextView tvInforTime,
      @NonNull TextView tvLikeCount, @NonNull CustomTextView tvUsername,
      @NonNull CustomTextView tvVIP) {
    this.rootView = rootView;
    this.constraintCommentContent = constraintCommentContent;
    this.imgAvatar = imgAvatar;
    this.imgComment = imgComment;
    this.imgCrown = imgCrown;
    this.imgLike = imgLike;
    this.imgMore = imgMore;
    this.lnComment = lnComment;
    this.lnLike = lnLike;
    this.tvCommentContent = tvCommentContent;
    this.tvCommentCount = tvCommentCount;
    this.tvCommentInfo = tvCommentInfo;
    this.tvInforTime = tvInforTime;
    this.tvLikeCount = tvLikeCount;
    this.tvUsername = tvUsername;
    this.tvVIP = tvVIP;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReplyCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no container LayoutParams and leaves it detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReplyCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false lets the parent supply LayoutParams without adding the view. The add
    // happens below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_reply_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReplyCommentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // The labeled block exits to the throw on the first null. Only when all fifteen lookups
    // succeed does the return inside the block run.
    missingId: {
      id = R.id.constraintCommentContent;
      // Searches rootView's descendants. A view found under this id but of an incompatible class
      // fails the typed assignment with ClassCastException.
      ConstraintLayout constraintCommentContent = ViewBindings.findChildViewById(rootView, id);
      if (constraintCommentContent == null) {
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

      id = R.id.lnLike;
      LinearLayout lnLike = ViewBindings.findChildViewById(rootView, id);
      if (lnLike == null) {
        break missingId;
      }

      id = R.id.tvCommentContent;
      CustomTextView tvCommentContent = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentContent == null) {
        break missingId;
      }

      id = R.id.tvCommentCount;
      TextView tvCommentCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentCount == null) {
        break missingId;
      }

      id = R.id.tvCommentInfo;
      CustomTextView tvCommentInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentInfo == null) {
        break missingId;
      }

      // The lookup uses the id tv_infor_time, not the field name, so a failure here is reported as
      // id/tv_infor_time.
      id = R.id.tv_infor_time;
      CustomTextView tvInforTime = ViewBindings.findChildViewById(rootView, id);
      if (tvInforTime == null) {
        break missingId;
      }

      id = R.id.tvLikeCount;
      TextView tvLikeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLikeCount == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      // Typed CustomTextView in this layout, so a plain TextView under tvUsername would fail the
      // assignment.
      CustomTextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.tvVIP;
      CustomTextView tvVIP = ViewBindings.findChildViewById(rootView, id);
      if (tvVIP == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded. The root cast requires the layout to be rooted
      // in a ConstraintLayout.
      return new ItemReplyCommentBinding((ConstraintLayout) rootView, constraintCommentContent,
          imgAvatar, imgComment, imgCrown, imgLike, imgMore, lnComment, lnLike, tvCommentContent,
          tvCommentCount, tvCommentInfo, tvInforTime, tvLikeCount, tvUsername, tvVIP);
    }
    // id still holds the failed lookup's id. A layout missing tvCommentInfo gives a message ending
    // in id/tvCommentInfo.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null guarantees callers never get a binding with unresolved
    // fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

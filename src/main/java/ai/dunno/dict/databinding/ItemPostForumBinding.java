/*
 * Holds references to the views of the item_post_forum layout: a CardView root holding a
 * ConstraintLayout plus the avatar, icons, counters, texts, guidelines and divider of one post
 * row. Both inflate overloads create the view tree and pass it to bind, and bind can also be
 * called on a tree inflated elsewhere. bind looks up twenty-six children by ID in a fixed order,
 * casts each to its declared type and passes them all, with the root, to the private constructor.
 * The first ID that cannot be found stops the lookups and is reported by name in a
 * NullPointerException.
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

public final class ItemPostForumBinding implements ViewBinding {
  /**
   * Typed as CardView because bind casts the root to that type. It is exposed only through
   * getRoot.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Despite its name, this is the ConstraintLayout child with ID card_view, not the CardView root;
   * use getRoot for the card itself.
   */
  @NonNull
  public final ConstraintLayout cardView;

  @NonNull
  public final ConstraintLayout constraintInformation;

  /**
   * Both guidelines are bound like any other child, so removing either from the layout makes bind
   * throw even if no code reads them.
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

  /**
   * The counters, username, time and post information are plain TextView while the other texts are
   * CustomTextView. Each cast in bind uses the field's type, so the layout must declare a matching
   * class.
   */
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

  /**
   * view4 and viewDivider are plain View because bind does not cast them, so any view class under
   * these two IDs is accepted.
   */
  @NonNull
  public final View view4;

  @NonNull
  public final View viewDivider;

  /**
   * Only bind calls this. It stores each given reference in the field of the same name.
   */
  private ItemPostForumBinding(@NonNull CardView rootView, @NonNull ConstraintLayout cardView,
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
    this.cardView = cardView;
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
  public static ItemPostForumBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes are not turned into layout params and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPostForumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params, and the attach flag stays false. The addView
    // below does the attaching, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_post_forum, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPostForumBinding bind(@NonNull View rootView) {
    // A missing child view leaves its ID in "id" for the error below.
    int id;
    // Every lookup that returns null breaks out of this labelled block, skipping the return and
    // landing on the throw with id still set to the ID just tried.
    missingId: {
      // Lookups run in this order and stop at the first miss, so only one missing ID is reported
      // even if several are absent. Reordering them changes which ID the error names.
      id = R.id.card_view;
      // Each cast assumes the layout declares that view class. A different class under the same ID
      // fails with ClassCastException rather than the missing-view error.
      ConstraintLayout cardView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.constraintInformation;
      ConstraintLayout constraintInformation = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (constraintInformation == null) {
        break missingId;
      }

      id = R.id.guideline8;
      Guideline guideline8 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline8 == null) {
        break missingId;
      }

      id = R.id.guideline9;
      Guideline guideline9 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline9 == null) {
        break missingId;
      }

      // imgAvatar must be a CircleImageView, unlike the other images, which are cast to
      // AppCompatImageView.
      id = R.id.imgAvatar;
      CircleImageView imgAvatar = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.imgComment;
      AppCompatImageView imgComment = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgComment == null) {
        break missingId;
      }

      id = R.id.imgCrown;
      AppCompatImageView imgCrown = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgCrown == null) {
        break missingId;
      }

      id = R.id.imgFollow;
      AppCompatImageView imgFollow = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgFollow == null) {
        break missingId;
      }

      id = R.id.imgLike;
      AppCompatImageView imgLike = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgLike == null) {
        break missingId;
      }

      id = R.id.imgMore;
      AppCompatImageView imgMore = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgMore == null) {
        break missingId;
      }

      id = R.id.lnComment;
      LinearLayout lnComment = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (lnComment == null) {
        break missingId;
      }

      id = R.id.lnFollow;
      LinearLayout lnFollow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (lnFollow == null) {
        break missingId;
      }

      id = R.id.lnLike;
      LinearLayout lnLike = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (lnLike == null) {
        break missingId;
      }

      id = R.id.tvCategory;
      CustomTextView tvCategory = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.tvCommentCount;
      TextView tvCommentCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCommentCount == null) {
        break missingId;
      }

      id = R.id.tvContent;
      CustomTextView tvContent = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvFollowCount;
      TextView tvFollowCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFollowCount == null) {
        break missingId;
      }

      // The layout ID is tv_infor_time while the field is tvInforTime, so the two names differ and
      // must be kept in step by hand.
      id = R.id.tv_infor_time;
      TextView tvInforTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvInforTime == null) {
        break missingId;
      }

      id = R.id.tvLikeCount;
      TextView tvLikeCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLikeCount == null) {
        break missingId;
      }

      id = R.id.tvPostInformation;
      TextView tvPostInformation = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPostInformation == null) {
        break missingId;
      }

      id = R.id.tvPostName;
      CustomTextView tvPostName = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPostName == null) {
        break missingId;
      }

      id = R.id.tvShowMore;
      CustomTextView tvShowMore = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvShowMore == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      TextView tvUsername = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.tvVIP;
      CustomTextView tvVIP = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvVIP == null) {
        break missingId;
      }

      id = R.id.view4;
      View view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      // viewDivider is the last lookup; getting past this check means all twenty-six children were
      // found.
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // The root is cast to CardView only here, after every child was found, so a root of another
      // type fails with ClassCastException only once all lookups pass.
      return new ItemPostForumBinding((CardView) rootView, cardView, constraintInformation,
          guideline8, guideline9, imgAvatar, imgComment, imgCrown, imgFollow, imgLike, imgMore,
          lnComment, lnFollow, lnLike, tvCategory, tvCommentCount, tvContent, tvFollowCount,
          tvInforTime, tvLikeCount, tvPostInformation, tvPostName, tvShowMore, tvUsername, tvVIP,
          view4, viewDivider);
    }
    // Reached only through a break. getResourceName turns the numeric ID into a package:type/entry
    // string. For example, if tvVIP were the first missing view, id would hold R.id.tvVIP after
    // twenty-three successful lookups, and the message would end with id/tvVIP.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is a NullPointerException even though nothing is dereferenced, so code that
    // catches a missing-view failure has to expect that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

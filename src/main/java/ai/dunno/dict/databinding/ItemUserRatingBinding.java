/*
 * Holds typed references to the eight child views of the item_user_rating layout under its
 * ConstraintLayout root. The inflate overloads create the layout and pass the root to bind. bind
 * looks up each child by id in a fixed order and returns a binding only when all are found;
 * otherwise it throws, naming the first missing id. The fields keep the views from that single
 * lookup and are never reassigned.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemUserRatingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView imgAvatar;

  @NonNull
  public final AppCompatImageView imgFlag;

  /**
   * The four star views are separate fields found by separate ids, so bind fails unless the layout
   * defines all four ids.
   */
  @NonNull
  public final AppCompatImageView imgStar1;

  @NonNull
  public final AppCompatImageView imgStar2;

  @NonNull
  public final AppCompatImageView imgStar3;

  @NonNull
  public final AppCompatImageView imgStar4;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvUsername;

  /**
   * The constructor is private, so bind is the only way to get a binding, and every view passed
   * here has already been checked for null.
   */
  private ItemUserRatingBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView imgAvatar, @NonNull AppCompatImageView imgFlag,
      @NonNull AppCompatImageView imgStar1, @NonNull AppCompatImageView imgStar2,
      @NonNull AppCompatImageView imgStar3, @NonNull AppCompatImageView imgStar4,
      @NonNull TextView tvComment, @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.imgAvatar = imgAvatar;
    this.imgFlag = imgFlag;
    this.imgStar1 = imgStar1;
    this.imgStar2 = imgStar2;
    this.imgStar3 = imgStar3;
    this.imgStar4 = imgStar4;
    this.tvComment = tvComment;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserRatingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent means the root's layout_ attributes produce no layout params, and
    // the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is dereferenced when attachToParent is true, so that combination needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_user_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserRatingBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.imgAvatar;
      CircleImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.imgFlag;
      AppCompatImageView imgFlag = ViewBindings.findChildViewById(rootView, id);
      if (imgFlag == null) {
        break missingId;
      }

      id = R.id.imgStar1;
      AppCompatImageView imgStar1 = ViewBindings.findChildViewById(rootView, id);
      if (imgStar1 == null) {
        break missingId;
      }

      id = R.id.imgStar2;
      AppCompatImageView imgStar2 = ViewBindings.findChildViewById(rootView, id);
      if (imgStar2 == null) {
        break missingId;
      }

      id = R.id.imgStar3;
      AppCompatImageView imgStar3 = ViewBindings.findChildViewById(rootView, id);
      if (imgStar3 == null) {
        break missingId;
      }

      id = R.id.imgStar4;
      AppCompatImageView imgStar4 = ViewBindings.findChildViewById(rootView, id);
      if (imgStar4 == null) {
        break missingId;
      }

      id = R.id.tvComment;
      TextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all eight views are found. A root of another
      // type throws ClassCastException instead of the missing-view message.
      return new ItemUserRatingBinding((ConstraintLayout) rootView, imgAvatar, imgFlag, imgStar1,
          imgStar2, imgStar3, imgStar4, tvComment, tvUsername);
    }
    // If imgStar2 and tvComment are both absent, the checks break at imgStar2 first, so id holds
    // its value. getResourceName then yields imgStar2's package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

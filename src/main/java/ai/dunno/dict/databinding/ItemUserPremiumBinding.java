/*
 * Exposes typed references to the twelve child views of the item_user_premium layout, whose root
 * is a RelativeLayout. Each inflate overload creates the layout and passes its root to bind. bind
 * resolves every child by id in declaration order and stops at the first absent one, throwing with
 * its resource name. Otherwise it hands all twelve views to the private constructor. The fields
 * are final, so a binding keeps referring to the one view tree it was built from.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemUserPremiumBinding implements ViewBinding {
  /**
   * This field is typed as RelativeLayout so that getRoot can return that type. bind's cast fails
   * with ClassCastException if the inflated root is anything else.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout constrainItem;

  @NonNull
  public final ConstraintLayout constraintInformation1;

  @NonNull
  public final ConstraintLayout constraintInformation2;

  /**
   * Guideline is a View, so bind finds it by id like any other child. It must exist in the layout
   * for binding to succeed.
   */
  @NonNull
  public final Guideline guideline12;

  @NonNull
  public final Guideline guideline13;

  @NonNull
  public final CircleImageView imgAvatar1;

  @NonNull
  public final CircleImageView imgAvatar2;

  @NonNull
  public final AppCompatImageView imgVip;

  @NonNull
  public final TextView tvRank;

  @NonNull
  public final TextView tvUsername1;

  @NonNull
  public final TextView tvUsername2;

  @NonNull
  public final View viewDivider;

  /**
   * The constructor only stores references. All checking happens in bind, its only caller.
   */
  private ItemUserPremiumBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout constrainItem, @NonNull ConstraintLayout constraintInformation1,
      @NonNull ConstraintLayout constraintInformation2, @NonNull Guideline guideline12,
      @NonNull Guideline guideline13, @NonNull CircleImageView imgAvatar1,
      @NonNull CircleImageView imgAvatar2, @NonNull AppCompatImageView imgVip,
      @NonNull TextView tvRank, @NonNull TextView tvUsername1, @NonNull TextView tvUsername2,
      @NonNull View viewDivider) {
    this.rootView = rootView;
    this.constrainItem = constrainItem;
    this.constraintInformation1 = constraintInformation1;
    this.constraintInformation2 = constraintInformation2;
    this.guideline12 = guideline12;
    this.guideline13 = guideline13;
    this.imgAvatar1 = imgAvatar1;
    this.imgAvatar2 = imgAvatar2;
    this.imgVip = imgVip;
    this.tvRank = tvRank;
    this.tvUsername1 = tvUsername1;
    this.tvUsername2 = tvUsername2;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserPremiumBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives layout params that suit the parent. The
    // addView that follows then needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_user_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserPremiumBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.constrainItem;
      ConstraintLayout constrainItem = ViewBindings.findChildViewById(rootView, id);
      if (constrainItem == null) {
        break missingId;
      }

      id = R.id.constraintInformation1;
      ConstraintLayout constraintInformation1 = ViewBindings.findChildViewById(rootView, id);
      if (constraintInformation1 == null) {
        break missingId;
      }

      id = R.id.constraintInformation2;
      ConstraintLayout constraintInformation2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintInformation2 == null) {
        break missingId;
      }

      id = R.id.guideline12;
      Guideline guideline12 = ViewBindings.findChildViewById(rootView, id);
      if (guideline12 == null) {
        break missingId;
      }

      id = R.id.guideline13;
      Guideline guideline13 = ViewBindings.findChildViewById(rootView, id);
      if (guideline13 == null) {
        break missingId;
      }

      id = R.id.imgAvatar1;
      CircleImageView imgAvatar1 = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar1 == null) {
        break missingId;
      }

      id = R.id.imgAvatar2;
      CircleImageView imgAvatar2 = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar2 == null) {
        break missingId;
      }

      id = R.id.imgVip;
      AppCompatImageView imgVip = ViewBindings.findChildViewById(rootView, id);
      if (imgVip == null) {
        break missingId;
      }

      id = R.id.tvRank;
      TextView tvRank = ViewBindings.findChildViewById(rootView, id);
      if (tvRank == null) {
        break missingId;
      }

      id = R.id.tvUsername1;
      TextView tvUsername1 = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername1 == null) {
        break missingId;
      }

      id = R.id.tvUsername2;
      TextView tvUsername2 = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername2 == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // The binding is constructed only after all twelve lookups succeed, so a partly filled
      // binding is never returned. The RelativeLayout cast comes last.
      return new ItemUserPremiumBinding((RelativeLayout) rootView, constrainItem,
          constraintInformation1, constraintInformation2, guideline12, guideline13, imgAvatar1,
          imgAvatar2, imgVip, tvRank, tvUsername1, tvUsername2, viewDivider);
    }
    // For example, if imgAvatar2 and tvRank are both missing, the imgAvatar2 check runs first and
    // breaks with its id. The message then ends in that id's package:type/entry name, and tvRank
    // is never examined.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

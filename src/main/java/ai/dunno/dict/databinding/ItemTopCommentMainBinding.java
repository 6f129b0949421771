/*
 * Binds a layout whose ConstraintLayout root holds thirteen required children: a CircleImageView,
 * three AppCompatImageViews, two LinearLayouts and seven CustomTextViews. inflate creates the
 * tree, attaches it only on request, and calls bind. bind checks each child in a fixed order and
 * throws on the first missing one, naming its ID. When all are found, bind passes them with the
 * root to the private constructor, so the binding always holds the full set.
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

public final class ItemTopCommentMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is final and set only by the private constructor, so it never changes or
   * becomes null after bind returns.
   */
  @NonNull
  public final CircleImageView imgAvatar;

  @NonNull
  public final AppCompatImageView imgLike;

  @NonNull
  public final AppCompatImageView imgUnlike;

  @NonNull
  public final AppCompatImageView ivCrowns;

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
   * The parameter order must match the order in which bind passes its locals. The seven
   * CustomTextView parameters sit together at the end, so a swapped pair would still compile.
   */
  private ItemTopCommentMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView imgAvatar, @NonNull AppCompatImageView imgLike,
      @NonNull AppCompatImageView imgUnlike, @NonNull AppCompatImageView ivCrowns,
      @NonNull LinearLayout lnLike, @NonNull LinearLayout lnUnlike,
      @NonNull CustomTextView tvDislikeCount, @NonNull CustomTextView tvLikeCount,
      @NonNull CustomTextView tvMean, @NonNull CustomTextView tvPosition,
      @NonNull CustomTextView tvUsername, @NonNull CustomTextView tvVIP,
      @NonNull CustomTextView tvWord) {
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
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTopCommentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from one and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTopCommentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_top_comment_main, parent, false);
    // attachToParent needs a non-null parent. The root is added before bind runs, so it remains in
    // the parent even when bind throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTopCommentMainBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the first view not found in
    // this fixed order.
    missingId: {
      id = R.id.imgAvatar;
      // The lookup searches the root's descendants, not the root itself. Because the type is
      // inferred as CircleImageView, a view of another class under this ID throws
      // ClassCastException.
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

      // Example: if every view through lnUnlike is found but tvDislikeCount is missing, id holds
      // R.id.tvDislikeCount and the last six lookups are skipped.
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

      // Last required lookup; passing it means all thirteen children exist.
      id = R.id.tvWord;
      CustomTextView tvWord = ViewBindings.findChildViewById(rootView, id);
      if (tvWord == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails at this cast only after every child was found.
      return new ItemTopCommentMainBinding((ConstraintLayout) rootView, imgAvatar, imgLike,
          imgUnlike, ivCrowns, lnLike, lnUnlike, tvDislikeCount, tvLikeCount, tvMean, tvPosition,
          tvUsername, tvVIP, tvWord);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message appends the full resource name, for example ending in id/tvWord when that view
    // is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

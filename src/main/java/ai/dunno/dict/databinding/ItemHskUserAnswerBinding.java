/*
 * Binds the user answer item layout, a ConstraintLayout holding a circular avatar, a crown image,
 * score and username text views and a plain divider view. Callers get it through inflate, which
 * builds the layout and passes its root to bind, or by calling bind on an existing root. Bind
 * finds each of the five children by id in turn and returns a filled binding. It throws a
 * NullPointerException naming the first absent id instead of returning a partial one.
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

public final class ItemHskUserAnswerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView imgAvatar;

  @NonNull
  public final AppCompatImageView imgCrown;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvUsername;

  /**
   * Typed as plain View, so the layout may use any view class for this id and the lookup still
   * succeeds.
   */
  @NonNull
  public final View viewDivider;

  /**
   * Only bind calls this, after checking that every argument was found.
   */
  private ItemHskUserAnswerBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView imgAvatar, @NonNull AppCompatImageView imgCrown,
      @NonNull TextView tvScore, @NonNull TextView tvUsername, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.imgAvatar = imgAvatar;
    this.imgCrown = imgCrown;
    this.tvScore = tvScore;
    this.tvUsername = tvUsername;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHskUserAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a root with no parent and no layout params from a container; the caller attaches it
    // later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHskUserAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root, but attaching is handled separately so it
    // happens only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_hsk_user_answer, parent, false);
    if (attachToParent) {
      // Requires a non-null parent in this branch, since addView is invoked on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHskUserAnswerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.imgAvatar;
      // CircleImageView is a third-party image view class; the layout must declare this id with
      // that class or a subclass for the assignment to hold.
      CircleImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.imgCrown;
      AppCompatImageView imgCrown = ViewBindings.findChildViewById(rootView, id);
      if (imgCrown == null) {
        break missingId;
      }

      id = R.id.tvScore;
      TextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      // Because the declared type is View, a missing id is the only way this step can break out.
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ItemHskUserAnswerBinding((ConstraintLayout) rootView, imgAvatar, imgCrown, tvScore,
          tvUsername, viewDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is built from the resource name of the id that was stored just before the
    // failing lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

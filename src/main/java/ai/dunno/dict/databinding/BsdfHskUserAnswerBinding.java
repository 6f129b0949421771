/*
 * Binds the user-answer layout to typed fields: a CircleImageView avatar, a crown image, and text
 * views for content, score and username. Both inflate overloads delegate to bind, which finds the
 * five children in order below the root. It either returns the filled holder or throws, naming the
 * first id not found.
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

/**
 * The root is kept private and exposed only through getRoot, while child views are public finals
 * for direct access.
 */
public final class BsdfHskUserAnswerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView imgAvatar;

  @NonNull
  public final AppCompatImageView imgCrown;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvUsername;

  private BsdfHskUserAnswerBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView imgAvatar, @NonNull AppCompatImageView imgCrown,
      @NonNull TextView tvContent, @NonNull TextView tvScore, @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.imgAvatar = imgAvatar;
    this.imgCrown = imgCrown;
    this.tvContent = tvContent;
    this.tvScore = tvScore;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsdfHskUserAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsdfHskUserAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bsdf_hsk_user_answer, parent, false);
    // Attaching happens after inflation and before bind; parent must be non-null whenever this
    // flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsdfHskUserAnswerBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // The order of the lookups decides which id is reported when several views are absent. With
    // both imgCrown and tvScore missing, only imgCrown is named, because the break happens at the
    // first failure.
    missingId: {
      id = R.id.imgAvatar;
      CircleImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.imgCrown;
      AppCompatImageView imgCrown = ViewBindings.findChildViewById(rootView, id);
      if (imgCrown == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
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

      // The root must itself be a ConstraintLayout; the children found above are passed through
      // unchanged.
      return new BsdfHskUserAnswerBinding((ConstraintLayout) rootView, imgAvatar, imgCrown,
          tvContent, tvScore, tvUsername);
    }
    // getResourceName gives the package-qualified name for id, so the error text identifies the
    // view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the RecyclerView and title TextView of the item_user_review_premium layout to typed fields
 * under a ConstraintLayout root. Both inflate overloads end in bind. bind finds rvUserRating and
 * then tvTitle by id, and throws with the name of the first missing id.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemUserReviewPremiumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Only the RecyclerView reference is held here; this class sets no adapter or layout manager on
   * it.
   */
  @NonNull
  public final RecyclerView rvUserRating;

  @NonNull
  public final TextView tvTitle;

  private ItemUserReviewPremiumBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvUserRating, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rvUserRating = rvUserRating;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserReviewPremiumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserReviewPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent set to true needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.item_user_review_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserReviewPremiumBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.rvUserRating;
      RecyclerView rvUserRating = ViewBindings.findChildViewById(rootView, id);
      if (rvUserRating == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after both lookups succeed. A root of another
      // type throws ClassCastException.
      return new ItemUserReviewPremiumBinding((ConstraintLayout) rootView, rvUserRating, tvTitle);
    }
    // If both views are absent, rvUserRating is reported because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

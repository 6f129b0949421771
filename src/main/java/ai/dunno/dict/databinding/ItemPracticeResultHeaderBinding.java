/*
 * Binds the three children of the item_practice_result_header layout, whose root is a
 * ConstraintLayout. The inflate overloads pass their inflated root into bind. bind resolves the
 * children in order and returns a binding only when all of them exist. Otherwise it throws with
 * the missing id's resource name.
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

public final class ItemPracticeResultHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgResult;

  @NonNull
  public final TextView tvMarkResult;

  @NonNull
  public final TextView tvTitle;

  private ItemPracticeResultHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgResult, @NonNull TextView tvMarkResult,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imgResult = imgResult;
    this.tvMarkResult = tvMarkResult;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPracticeResultHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without container LayoutParams and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPracticeResultHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the parent's LayoutParams. parent must be non-null
    // when attachToParent is true, since the next step adds to it.
    View root = inflater.inflate(R.layout.item_practice_result_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPracticeResultHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // If imgResult is absent, the block exits at once with id equal to R.id.imgResult, and the two
    // later lookups never run.
    missingId: {
      id = R.id.imgResult;
      AppCompatImageView imgResult = ViewBindings.findChildViewById(rootView, id);
      if (imgResult == null) {
        break missingId;
      }

      id = R.id.tvMarkResult;
      TextView tvMarkResult = ViewBindings.findChildViewById(rootView, id);
      if (tvMarkResult == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout and throws ClassCastException otherwise.
      return new ItemPracticeResultHeaderBinding((ConstraintLayout) rootView, imgResult,
          tvMarkResult, tvTitle);
    }
    // Converts the stored id into its package:id/name string, so the exception names the exact
    // view missing from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the comment sorting header, which contains a comment count text and two CustomTextView
 * options. Both inflate overloads create the layout and route through bind, which finds the three
 * children in field order and throws for the first missing one. On success the binding keeps the
 * ConstraintLayout root and the three views.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemSortCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a plain TextView while the two options use CustomTextView; the lookups assign to
   * these types, so the layout must use compatible view classes for each ID.
   */
  @NonNull
  public final TextView tvCommentCount;

  @NonNull
  public final CustomTextView tvOptionLatest;

  @NonNull
  public final CustomTextView tvOptionOldest;

  private ItemSortCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvCommentCount, @NonNull CustomTextView tvOptionLatest,
      @NonNull CustomTextView tvOptionOldest) {
    this.rootView = rootView;
    this.tvCommentCount = tvCommentCount;
    this.tvOptionLatest = tvOptionLatest;
    this.tvOptionOldest = tvOptionOldest;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSortCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root is detached and has no layout parameters
    // generated from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSortCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_sort_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSortCommentBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.tvCommentCount;
      TextView tvCommentCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentCount == null) {
        break missingId;
      }

      // If tvCommentCount was found but tvOptionLatest is missing, id now holds the tvOptionLatest
      // ID and the exception message names that view.
      id = R.id.tvOptionLatest;
      CustomTextView tvOptionLatest = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionLatest == null) {
        break missingId;
      }

      id = R.id.tvOptionOldest;
      CustomTextView tvOptionOldest = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionOldest == null) {
        break missingId;
      }

      return new ItemSortCommentBinding((ConstraintLayout) rootView, tvCommentCount,
          tvOptionLatest, tvOptionOldest);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

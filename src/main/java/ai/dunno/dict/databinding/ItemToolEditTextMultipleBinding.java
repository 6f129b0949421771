/*
 * Binds a ConstraintLayout layout that contains one required AppCompatImageView, imgMultipleTool.
 * Every instance is created through bind, whether the caller inflates here or passes an existing
 * view, so the required-child check runs either way.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemToolEditTextMultipleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guaranteed non-null, because bind throws instead of constructing when the image view is
   * missing.
   */
  @NonNull
  public final AppCompatImageView imgMultipleTool;

  private ItemToolEditTextMultipleBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgMultipleTool) {
    this.rootView = rootView;
    this.imgMultipleTool = imgMultipleTool;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemToolEditTextMultipleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToolEditTextMultipleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_tool_edit_text_multiple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is added to parent before bind runs, so a failure in bind leaves it attached.
    return bind(root);
  }

  @NonNull
  public static ItemToolEditTextMultipleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imgMultipleTool;
      // Only descendants of the root are searched, so the root itself cannot satisfy this ID.
      AppCompatImageView imgMultipleTool = ViewBindings.findChildViewById(rootView, id);
      if (imgMultipleTool == null) {
        break missingId;
      }

      // The root is cast only after the lookup succeeds, so a root of another type throws
      // ClassCastException here.
      return new ItemToolEditTextMultipleBinding((ConstraintLayout) rootView, imgMultipleTool);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

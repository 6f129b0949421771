/*
 * Binds a ConstraintLayout layout with one required AppCompatImageView, and exposes the root
 * twice: as rootView through getRoot and as containerItemSingle. bind casts the root first, then
 * searches for the image view, and throws an exception naming its ID if the view is absent.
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

public final class ItemToolEditTextSingleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object that getRoot returns, so changes made through either reference affect
   * the same view.
   */
  @NonNull
  public final ConstraintLayout containerItemSingle;

  @NonNull
  public final AppCompatImageView imgSingleTool;

  private ItemToolEditTextSingleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerItemSingle, @NonNull AppCompatImageView imgSingleTool) {
    this.rootView = rootView;
    this.containerItemSingle = containerItemSingle;
    this.imgSingleTool = imgSingleTool;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemToolEditTextSingleBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root that is not attached to any parent; the caller is responsible for adding it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToolEditTextSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_tool_edit_text_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToolEditTextSingleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root layout doubles as the item container.
      ConstraintLayout containerItemSingle = (ConstraintLayout) rootView;

      id = R.id.imgSingleTool;
      AppCompatImageView imgSingleTool = ViewBindings.findChildViewById(rootView, id);
      if (imgSingleTool == null) {
        break missingId;
      }

      return new ItemToolEditTextSingleBinding((ConstraintLayout) rootView, containerItemSingle,
          imgSingleTool);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // id can only hold R.id.imgSingleTool here, since that is the one lookup that can break out of
    // the block.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

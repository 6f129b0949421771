/*
 * Wraps the bsdf_view_photo layout. inflate builds the tree, and bind finds a close image and a
 * PhotoView under a ConstraintLayout root. Construction succeeds only when both ids are present;
 * otherwise bind throws with the missing id's resource name.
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

import com.github.chrisbanes.photoview.PhotoView;

public final class BsdfViewPhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from R.id.img_close, not the R.id.imgClose id used for imgClose in other bindings, so
   * the layout must use img_close.
   */
  @NonNull
  public final AppCompatImageView imgClose;

  @NonNull
  public final PhotoView photoView;

  /**
   * Private and called only from bind after both lookups return non-null views.
   */
  private BsdfViewPhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgClose, @NonNull PhotoView photoView) {
    this.rootView = rootView;
    this.imgClose = imgClose;
    this.photoView = photoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsdfViewPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsdfViewPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached during inflation, so bind receives the layout root rather than parent.
    // Attaching, if requested, happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.bsdf_view_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsdfViewPhotoBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.img_close;
      AppCompatImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.photoView;
      // id is overwritten before this lookup, so if both views are missing, only img_close is
      // reported.
      PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root. Any other root class throws ClassCastException here,
      // after both lookups have passed.
      return new BsdfViewPhotoBinding((ConstraintLayout) rootView, imgClose, photoView);
    }
    // Reached only on a break. getResourceName converts the failing id into its package:id/name
    // form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

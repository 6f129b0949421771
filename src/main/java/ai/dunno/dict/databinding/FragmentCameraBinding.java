/*
 * Gives typed access to the views of the camera screen, whose root is a FrameLayout. Callers
 * either inflate the layout through one of the two inflate methods, both of which end in bind, or
 * hand an already inflated root straight to bind. bind resolves eight required child views in a
 * fixed order. It either passes all of them to the private constructor or throws at the first id
 * it cannot find, so a returned binding never holds a null view.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.otaliastudios.cameraview.CameraView;

public final class FragmentCameraBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageButton btnFlash;

  @NonNull
  public final ImageButton btnGallery;

  @NonNull
  public final ImageButton btnZoom;

  @NonNull
  public final CameraView cameraView;

  @NonNull
  public final RelativeLayout relaHeader;

  @NonNull
  public final FloatingActionButton takePictureFab;

  @NonNull
  public final CustomTextView tvGrallery;

  private FragmentCameraBinding(@NonNull FrameLayout rootView, @NonNull ImageButton btnBack,
      @NonNull ImageButton btnFlash, @NonNull ImageButton btnGallery, @NonNull ImageButton btnZoom,
      @NonNull CameraView cameraView, @NonNull RelativeLayout relaHeader,
      @NonNull FloatingActionButton takePictureFab, @NonNull CustomTextView tvGrallery) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnFlash = btnFlash;
    this.btnGallery = btnGallery;
    this.btnZoom = btnZoom;
    this.cameraView = cameraView;
    this.relaHeader = relaHeader;
    this.takePictureFab = takePictureFab;
    this.tvGrallery = tvGrallery;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with attachToRoot false lets the inflater build layout params for the parent's
    // type, while attachment is left to the addView below.
    View root = inflater.inflate(R.layout.fragment_camera, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraBinding bind(@NonNull View rootView) {
    // id holds the view id being looked up, reported if that view is missing.
    int id;
    // Each failed lookup breaks out of this labelled block to the shared throw below; success
    // returns from inside it.
    missingId: {
      id = R.id.btn_back;
      // The generic result is cast to the declared type, so a view found under this id but of
      // another class throws ClassCastException.
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_flash;
      ImageButton btnFlash = ViewBindings.findChildViewById(rootView, id);
      if (btnFlash == null) {
        break missingId;
      }

      id = R.id.btn_gallery;
      ImageButton btnGallery = ViewBindings.findChildViewById(rootView, id);
      if (btnGallery == null) {
        break missingId;
      }

      id = R.id.btn_zoom;
      ImageButton btnZoom = ViewBindings.findChildViewById(rootView, id);
      if (btnZoom == null) {
        break missingId;
      }

      id = R.id.camera_view;
      CameraView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.rela_header;
      RelativeLayout relaHeader = ViewBindings.findChildViewById(rootView, id);
      if (relaHeader == null) {
        break missingId;
      }

      id = R.id.take_picture_fab;
      FloatingActionButton takePictureFab = ViewBindings.findChildViewById(rootView, id);
      if (takePictureFab == null) {
        break missingId;
      }

      id = R.id.tv_grallery;
      CustomTextView tvGrallery = ViewBindings.findChildViewById(rootView, id);
      if (tvGrallery == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new FragmentCameraBinding((FrameLayout) rootView, btnBack, btnFlash, btnGallery,
          btnZoom, cameraView, relaHeader, takePictureFab, tvGrallery);
    }
    // id still holds the first id that was not found: if btn_back and btn_flash resolve but
    // btn_gallery does not, the message names btn_gallery as a full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

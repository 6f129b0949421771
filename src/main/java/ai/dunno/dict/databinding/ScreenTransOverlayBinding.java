/*
 * Wraps the screen_trans_overlay layout, a FrameLayout root holding a MarkWordImageView, a close
 * image and a scan view, and exposes them as public final fields. Either inflate overload passes
 * the new root to bind. bind finds the three children in the order mark_view, view_close,
 * view_scan and throws a NullPointerException naming the first absent ID. It builds the binding
 * only if all three are found and the root is a FrameLayout, so the fields are never null.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.camera.view.MarkWordImageView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ScreenTransOverlayBinding implements ViewBinding {
  private final FrameLayout rootView;

  /**
   * The lookup in bind throws ClassCastException if the view with this ID is not a
   * MarkWordImageView.
   */
  public final MarkWordImageView markView;

  public final AppCompatImageView viewClose;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  public final View viewScan;

  private ScreenTransOverlayBinding(FrameLayout rootView,
      MarkWordImageView markView, AppCompatImageView viewClose,
      View viewScan) {
    this.rootView = rootView;
    this.markView = markView;
    this.viewClose = viewClose;
    this.viewScan = viewScan;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ScreenTransOverlayBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ScreenTransOverlayBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout parameters; it receives the root on the next line when
    // attachToParent is true, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.screen_trans_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ScreenTransOverlayBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.mark_view;
      MarkWordImageView markView = ViewBindings.findChildViewById(rootView, id);
      if (markView == null) {
        break missingId;
      }

      id = R.id.view_close;
      AppCompatImageView viewClose = ViewBindings.findChildViewById(rootView, id);
      if (viewClose == null) {
        break missingId;
      }

      id = R.id.view_scan;
      View viewScan = ViewBindings.findChildViewById(rootView, id);
      if (viewScan == null) {
        break missingId;
      }

      return new ScreenTransOverlayBinding((FrameLayout) rootView, markView, viewClose, viewScan);
    }
    // id still holds the ID of the failed lookup. For example, a missing view_close leaves
    // R.id.view_close here, and view_scan is never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

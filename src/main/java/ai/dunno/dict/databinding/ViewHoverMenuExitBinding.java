/*
 * Binds the view_hover_menu_exit layout to a typed field: inflate adds the layout into a parent
 * and then binds that parent, and bind looks up the one required image view, throwing with the
 * child's resource name if it is absent.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewHoverMenuExitBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView viewExit;

  private ViewHoverMenuExitBinding(@NonNull View rootView,
      @NonNull AppCompatImageView viewExit) {
    this.rootView = rootView;
    this.viewExit = viewExit;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHoverMenuExitBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected with a NullPointerException labelled "parent" before inflation,
    // because this inflate always attaches the layout to a parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_hover_menu_exit, parent);
    // Since the layout is added straight into parent, the parent itself becomes the binding's
    // root, and getRoot returns it.
    return bind(parent);
  }

  @NonNull
  public static ViewHoverMenuExitBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.view_exit;
      AppCompatImageView viewExit = ViewBindings.findChildViewById(rootView, id);
      if (viewExit == null) {
        break missingId;
      }

      return new ViewHoverMenuExitBinding((View) rootView, viewExit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the bsdf_devices_manager layout, a RelativeLayout root with a MyRecyclerView list and two
 * TextViews. inflate creates the tree and passes its root to bind. bind resolves the three
 * children by id in order, then either builds the binding or throws, naming the first id it could
 * not find.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.MyRecyclerView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BsdfDevicesManagerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MyRecyclerView rvDevices;

  @NonNull
  public final TextView tvSignOutAll;

  @NonNull
  public final TextView tvTitle;

  private BsdfDevicesManagerBinding(@NonNull RelativeLayout rootView,
      @NonNull MyRecyclerView rvDevices, @NonNull TextView tvSignOutAll,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rvDevices = rvDevices;
    this.tvSignOutAll = tvSignOutAll;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsdfDevicesManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the caller must add the returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsdfDevicesManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is deferred to the lines below so inflate returns the layout root; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.bsdf_devices_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsdfDevicesManagerBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.rvDevices;
      MyRecyclerView rvDevices = ViewBindings.findChildViewById(rootView, id);
      if (rvDevices == null) {
        break missingId;
      }

      id = R.id.tvSignOutAll;
      TextView tvSignOutAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSignOutAll == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The RelativeLayout cast is applied only after all three lookups pass.
      return new BsdfDevicesManagerBinding((RelativeLayout) rootView, rvDevices, tvSignOutAll,
          tvTitle);
    }
    // For example, if rvDevices is missing, the first check breaks out, tvSignOutAll and tvTitle
    // are never looked up, and the message names id/rvDevices.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the bsdf_searching_mode layout, exposing its RecyclerView and title TextView under a
 * RelativeLayout root. inflate builds the tree and passes it to bind, which returns a binding only
 * when both ids are found and otherwise throws with the name of the missing one.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BsdfSearchingModeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvSearchingMode;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind supplies both views after its null checks.
   */
  private BsdfSearchingModeBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView rvSearchingMode, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rvSearchingMode = rvSearchingMode;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsdfSearchingModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and adds the root to parent by hand when attachToParent is true, so a null
   * parent is only allowed with false.
   */
  @NonNull
  public static BsdfSearchingModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bsdf_searching_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsdfSearchingModeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.rvSearchingMode;
      RecyclerView rvSearchingMode = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchingMode == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Both lookups succeeded. The root must be a RelativeLayout for this cast to pass.
      return new BsdfSearchingModeBinding((RelativeLayout) rootView, rvSearchingMode, tvTitle);
    }
    // If rvSearchingMode is missing, tvTitle is never looked up and the message names
    // rvSearchingMode.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

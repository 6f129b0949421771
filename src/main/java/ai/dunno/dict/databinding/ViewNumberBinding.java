/*
 * Gives typed access to the view_number layout's four children: three CustomTextView fields and
 * one TextView. inflate attaches the layout to a parent and binds that parent. bind resolves the
 * children in a fixed order and builds the binding only when all four are found. Otherwise it
 * throws, naming the first missing ID.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewNumberBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CustomTextView tvLabel;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final CustomTextView tvSpeedDown;

  @NonNull
  public final CustomTextView tvSpeedUp;

  private ViewNumberBinding(@NonNull View rootView, @NonNull CustomTextView tvLabel,
      @NonNull TextView tvSpeed, @NonNull CustomTextView tvSpeedDown,
      @NonNull CustomTextView tvSpeedUp) {
    this.rootView = rootView;
    this.tvLabel = tvLabel;
    this.tvSpeed = tvSpeed;
    this.tvSpeedDown = tvSpeedDown;
    this.tvSpeedUp = tvSpeedUp;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNumberBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout is always attached to a parent here, so a null parent is rejected before
    // inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_number, parent);
    // getRoot therefore returns parent, not a view created from the layout file.
    return bind(parent);
  }

  @NonNull
  public static ViewNumberBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its resource name.
    int id;
    // Each failed lookup breaks out with id still holding that child's ID, so the error after the
    // block reports it; e.g. if tvLabel and tvSpeed exist but tvSpeedDown does not, the message
    // names tvSpeedDown and tvSpeedUp is never checked.
    missingId: {
      id = R.id.tvLabel;
      CustomTextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tvSpeed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tvSpeedDown;
      CustomTextView tvSpeedDown = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedDown == null) {
        break missingId;
      }

      id = R.id.tvSpeedUp;
      CustomTextView tvSpeedUp = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedUp == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded.
      return new ViewNumberBinding((View) rootView, tvLabel, tvSpeed, tvSpeedDown, tvSpeedUp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

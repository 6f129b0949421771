/*
 * Binds layout_clockview, whose views are inflated straight into a caller-supplied parent, so the
 * parent itself becomes the binding's root. inflate adds the layout's content to parent and then
 * binds parent, after which tvDay and tvHours are looked up among its children.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutClockviewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CustomTextView tvDay;

  @NonNull
  public final CustomTextView tvHours;

  private LayoutClockviewBinding(@NonNull View rootView, @NonNull CustomTextView tvDay,
      @NonNull CustomTextView tvHours) {
    this.rootView = rootView;
    this.tvDay = tvDay;
    this.tvHours = tvHours;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutClockviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Required because the layout's content is attached to parent and parent is what gets bound; a
    // null parent would leave nothing to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.layout_clockview, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutClockviewBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing, keeping its id for the error.
    int id;
    missingId: {
      id = R.id.tvDay;
      CustomTextView tvDay = ViewBindings.findChildViewById(rootView, id);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.tvHours;
      CustomTextView tvHours = ViewBindings.findChildViewById(rootView, id);
      if (tvHours == null) {
        break missingId;
      }

      // rootView is kept as a plain View with no cast, so any view containing both text views can
      // be bound and getRoot returns that same view.
      return new LayoutClockviewBinding(rootView, tvDay, tvHours);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

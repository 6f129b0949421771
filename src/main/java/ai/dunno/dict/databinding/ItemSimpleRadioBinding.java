/*
 * Binds a list item made of a LinearLayout root with one radio button. inflate creates the layout
 * and calls bind, which finds radChosen below the root and throws a NullPointerException naming
 * its ID when it is absent.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemSimpleRadioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton radChosen;

  private ItemSimpleRadioBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton radChosen) {
    this.rootView = rootView;
    this.radChosen = radChosen;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSimpleRadioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSimpleRadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView, so the inflater only reads layout parameters from parent;
    // attachToParent true with a null parent fails on that call.
    View root = inflater.inflate(R.layout.item_simple_radio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSimpleRadioBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.radChosen;
      RadioButton radChosen = ViewBindings.findChildViewById(rootView, id);
      if (radChosen == null) {
        break missingId;
      }

      // The LinearLayout cast ties this binding to a layout whose root is a LinearLayout; any
      // other root class throws ClassCastException.
      return new ItemSimpleRadioBinding((LinearLayout) rootView, radChosen);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

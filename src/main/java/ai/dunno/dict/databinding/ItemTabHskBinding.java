/*
 * Gives typed access to a ConstraintLayout root and one required TextView inside it. inflate
 * creates the view tree without attaching it, adds it to the parent only on request, then hands it
 * to bind. bind looks the child up by ID and either builds the binding or throws an exception that
 * names the missing ID.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemTabHskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvTitleTab;

  private ItemTabHskBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvTitleTab) {
    this.rootView = rootView;
    this.tvTitleTab = tvTitleTab;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTabHskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTabHskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false still lets the inflater derive layout params from
    // the parent, while the actual add happens only in the next step.
    View root = inflater.inflate(R.layout.item_tab_hsk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTabHskBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvTitleTab;
      TextView tvTitleTab = ViewBindings.findChildViewById(rootView, id);
      // Leaving the labeled block skips the constructor and reaches the throw with id still set to
      // this lookup.
      if (tvTitleTab == null) {
        break missingId;
      }

      return new ItemTabHskBinding((ConstraintLayout) rootView, tvTitleTab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

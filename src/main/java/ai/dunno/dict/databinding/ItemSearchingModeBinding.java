/*
 * Binds the searching-mode list item layout and exposes its root and two text views as final
 * fields. The inflate overloads build the view tree and pass it to bind, which collects the
 * children in a fixed order and constructs the binding only when all of them are found.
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

public final class ItemSearchingModeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constrainItem;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvSearchingMode;

  private ItemSearchingModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constrainItem, @NonNull TextView tvLabel,
      @NonNull TextView tvSearchingMode) {
    this.rootView = rootView;
    this.constrainItem = constrainItem;
    this.tvLabel = tvLabel;
    this.tvSearchingMode = tvSearchingMode;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchingModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchingModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView, so the inflater uses parent only for layout parameters;
    // passing true for attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.item_searching_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchingModeBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // constrainItem is the root view itself, taken by a cast rather than a lookup, so it can
      // never be reported as missing and is the same object getRoot returns.
      ConstraintLayout constrainItem = (ConstraintLayout) rootView;

      id = R.id.tvLabel;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        // Lookups run in field order, so if both text views are absent the error names tvLabel,
        // the first one checked.
        break missingId;
      }

      id = R.id.tvSearchingMode;
      TextView tvSearchingMode = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchingMode == null) {
        break missingId;
      }

      return new ItemSearchingModeBinding((ConstraintLayout) rootView, constrainItem, tvLabel,
          tvSearchingMode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_collapsed_example layout, a LinearLayout root with one required text view,
 * tvCollapsed. inflate builds the layout, optionally attaches it to parent, and passes the root to
 * bind. bind returns the holder or throws, naming the missing ID.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemCollapsedExampleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCollapsed;

  private ItemCollapsedExampleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvCollapsed) {
    this.rootView = rootView;
    this.tvCollapsed = tvCollapsed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCollapsedExampleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCollapsedExampleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes inflate return this layout's root, which bind
    // needs. Attaching is done separately, and it requires a non-null parent.
    View root = inflater.inflate(R.layout.item_collapsed_example, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCollapsedExampleBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID for the error message.
    int id;
    missingId: {
      // Set before the lookup so the error below can name this ID if the view is not found.
      id = R.id.tvCollapsed;
      TextView tvCollapsed = ViewBindings.findChildViewById(rootView, id);
      if (tvCollapsed == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other type throws ClassCastException
      // here.
      return new ItemCollapsedExampleBinding((LinearLayout) rootView, tvCollapsed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the irregular verb item layout, a ConstraintLayout root that holds one RecyclerView.
 * Inflate builds the layout and passes the root to bind. Bind finds the list by its id
 * rv_irregular and returns the binding, or throws naming that id when the list is absent.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemIrregularVerbBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filling this list is left to the caller; the binding only finds the RecyclerView and holds it.
   */
  @NonNull
  public final RecyclerView rvIrregular;

  private ItemIrregularVerbBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvIrregular) {
    this.rootView = rootView;
    this.rvIrregular = rvIrregular;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIrregularVerbBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller must add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIrregularVerbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params to the root, while attaching waits for the attachToParent
    // check below.
    View root = inflater.inflate(R.layout.item_irregular_verb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIrregularVerbBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the view that is not found.
    int id;
    missingId: {
      // The layout id is rv_irregular, while the field is named rvIrregular; the lookup goes by
      // the id.
      id = R.id.rv_irregular;
      RecyclerView rvIrregular = ViewBindings.findChildViewById(rootView, id);
      if (rvIrregular == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout for the cast to succeed.
      return new ItemIrregularVerbBinding((ConstraintLayout) rootView, rvIrregular);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The single possible failure is this id, whose resource name is put into the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

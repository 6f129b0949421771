/*
 * Gives typed access to the item_form_grammar layout: a ConstraintLayout root with two required
 * TextViews. inflate builds the tree and passes it to bind. bind finds both children by ID before
 * constructing, so a returned binding holds no nulls. A missing child makes bind throw a
 * NullPointerException naming that ID.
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

public final class ItemFormGrammarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvForm;

  @NonNull
  public final TextView tvLabelMean;

  private ItemFormGrammarBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvForm,
      @NonNull TextView tvLabelMean) {
    this.rootView = rootView;
    this.tvForm = tvForm;
    this.tvLabelMean = tvLabelMean;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFormGrammarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFormGrammarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that parent only supplies layout params; attaching is done by addView, which
    // throws on a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_form_grammar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFormGrammarBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // If tvForm is missing, the break happens with id = R.id.tvForm and tvLabelMean is never
    // looked up.
    missingId: {
      id = R.id.tvForm;
      TextView tvForm = ViewBindings.findChildViewById(rootView, id);
      if (tvForm == null) {
        break missingId;
      }

      id = R.id.tvLabelMean;
      TextView tvLabelMean = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelMean == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ItemFormGrammarBinding((ConstraintLayout) rootView, tvForm, tvLabelMean);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

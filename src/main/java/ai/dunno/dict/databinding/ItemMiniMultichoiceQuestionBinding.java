/*
 * Binds the item_mini_multichoice_question layout to a ConstraintLayout root and its one
 * FuriganaView child. Both inflate overloads end in bind, which looks up the child by ID and
 * either returns the binding or throws a NullPointerException carrying the missing ID's resource
 * name.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.hsk_view.FuriganaView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemMiniMultichoiceQuestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FuriganaView tvChoice;

  private ItemMiniMultichoiceQuestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull FuriganaView tvChoice) {
    this.rootView = rootView;
    this.tvChoice = tvChoice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMiniMultichoiceQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMiniMultichoiceQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached; with a parent it still gets matching layout params, and
    // attaching happens only through the addView below.
    View root = inflater.inflate(R.layout.item_mini_multichoice_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMiniMultichoiceQuestionBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the return and lands on the throw with id set to
    // the failed lookup, here always R.id.tvChoice.
    missingId: {
      id = R.id.tvChoice;
      FuriganaView tvChoice = ViewBindings.findChildViewById(rootView, id);
      if (tvChoice == null) {
        break missingId;
      }

      return new ItemMiniMultichoiceQuestionBinding((ConstraintLayout) rootView, tvChoice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_mini_answer layout, whose root is a CardView, to typed fields for that card and
 * its MiniAnswerView child. Inflation goes through inflate, which defers to bind; bind finds the
 * single required child by ID and throws with its resource name if it is absent.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.hsk_view.MiniAnswerView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemMiniAnswerBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardContent;

  @NonNull
  public final MiniAnswerView miniAnswer;

  private ItemMiniAnswerBinding(@NonNull CardView rootView, @NonNull CardView cardContent,
      @NonNull MiniAnswerView miniAnswer) {
    this.rootView = rootView;
    this.cardContent = cardContent;
    this.miniAnswer = miniAnswer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMiniAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMiniAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_mini_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMiniAnswerBinding bind(@NonNull View rootView) {
    // cardContent is the root itself, not a child, so it and getRoot() return the same CardView;
    // the cast fails with ClassCastException for any other root type.
    CardView cardContent = (CardView) rootView;

    int id;
    missingId: {
      id = R.id.miniAnswer;
      MiniAnswerView miniAnswer = ViewBindings.findChildViewById(rootView, id);
      if (miniAnswer == null) {
        break missingId;
      }

      return new ItemMiniAnswerBinding((CardView) rootView, cardContent, miniAnswer);
    }
    // Reached only when the miniAnswer lookup returned null, so id still holds R.id.miniAnswer for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_chose_listening layout, whose FrameLayout root holds a required tvAnswer text
 * view. inflate creates the layout and hands the root to bind. bind returns a holder, or throws
 * naming tvAnswer's ID if that view is absent.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemChoseListeningBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Not a child view but the root itself, so frameParent and getRoot() return the same object.
   */
  @NonNull
  public final FrameLayout frameParent;

  @NonNull
  public final TextView tvAnswer;

  private ItemChoseListeningBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frameParent, @NonNull TextView tvAnswer) {
    this.rootView = rootView;
    this.frameParent = frameParent;
    this.tvAnswer = tvAnswer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChoseListeningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChoseListeningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as this layout's root. When
    // attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.item_chose_listening, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChoseListeningBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID for the error message.
    int id;
    missingId: {
      // Taken by casting rootView rather than by lookup, so it can never be missing. Because this
      // cast runs first, a root that is not a FrameLayout throws ClassCastException before
      // tvAnswer is checked.
      FrameLayout frameParent = (FrameLayout) rootView;

      id = R.id.tvAnswer;
      TextView tvAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswer == null) {
        break missingId;
      }

      // rootView is cast again here, so the private root field and frameParent hold the same
      // reference.
      return new ItemChoseListeningBinding((FrameLayout) rootView, frameParent, tvAnswer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

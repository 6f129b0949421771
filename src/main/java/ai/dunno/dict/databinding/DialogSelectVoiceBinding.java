/*
 * Binds the voice-selection dialog layout: a RecyclerView and three TextViews under a
 * ConstraintLayout root. Both inflate overloads route into bind, which resolves each child by ID
 * in order and throws on the first one missing, so a returned instance holds non-null references
 * for all four children.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogSelectVoiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvVoices;

  @NonNull
  public final TextView tvAccept;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvTitle;

  private DialogSelectVoiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvVoices, @NonNull TextView tvAccept, @NonNull TextView tvCancel,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rvVoices = rvVoices;
    this.tvAccept = tvAccept;
    this.tvCancel = tvCancel;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so that the layout root is what gets bound; when attachToParent
    // is true it is added to parent afterwards, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_select_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectVoiceBinding bind(@NonNull View rootView) {
    // Holds the ID being checked; after a break it still names the view that failed.
    int id;
    // Checks rvVoices, then tvAccept, tvCancel and tvTitle, in that order, and stops at the first
    // null.
    missingId: {
      id = R.id.rvVoices;
      RecyclerView rvVoices = ViewBindings.findChildViewById(rootView, id);
      if (rvVoices == null) {
        break missingId;
      }

      id = R.id.tvAccept;
      TextView tvAccept = ViewBindings.findChildViewById(rootView, id);
      if (tvAccept == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new DialogSelectVoiceBinding((ConstraintLayout) rootView, rvVoices, tvAccept, tvCancel,
          tvTitle);
    }
    // For example, if rvVoices is absent, the message carries the resource name of R.id.rvVoices,
    // and none of the later views are checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

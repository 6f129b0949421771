/*
 * Holds typed references to the views of the item_voice_dialog layout so callers use fields
 * instead of id lookups. Either inflate method creates the layout and hands its root to bind,
 * which finds each required child by id and builds the binding through the private constructor.
 * bind can also be called directly on a view that is already inflated. The root must be a
 * ConstraintLayout, and constraintParent is that same root object, not a separate child.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemVoiceDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind fills both from the one root view.
   */
  @NonNull
  public final ConstraintLayout constraintParent;

  @NonNull
  public final AppCompatImageView imgLock;

  @NonNull
  public final AppCompatImageView imgVoice;

  @NonNull
  public final TextView tvVoice;

  private ItemVoiceDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintParent, @NonNull AppCompatImageView imgLock,
      @NonNull AppCompatImageView imgVoice, @NonNull TextView tvVoice) {
    this.rootView = rootView;
    this.constraintParent = constraintParent;
    this.imgLock = imgLock;
    this.imgVoice = imgVoice;
    this.tvVoice = tvVoice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVoiceDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means no layout params come from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoiceDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it. attachToRoot stays false
    // and attaching is done by hand below, so the returned view is the layout root and not the
    // parent.
    View root = inflater.inflate(R.layout.item_voice_dialog, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoiceDialogBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      ConstraintLayout constraintParent = (ConstraintLayout) rootView;

      // Lookups run in this order and stop at the first missing view.
      id = R.id.imgLock;
      AppCompatImageView imgLock = ViewBindings.findChildViewById(rootView, id);
      if (imgLock == null) {
        break missingId;
      }

      id = R.id.imgVoice;
      AppCompatImageView imgVoice = ViewBindings.findChildViewById(rootView, id);
      if (imgVoice == null) {
        break missingId;
      }

      id = R.id.tvVoice;
      TextView tvVoice = ViewBindings.findChildViewById(rootView, id);
      if (tvVoice == null) {
        break missingId;
      }

      return new ItemVoiceDialogBinding((ConstraintLayout) rootView, constraintParent, imgLock,
          imgVoice, tvVoice);
    }
    // Turns the numeric id into its resource name for the message. For example, if imgLock is
    // found but imgVoice is not, imgVoice is the name reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

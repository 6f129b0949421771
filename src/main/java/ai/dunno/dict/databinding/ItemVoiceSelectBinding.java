/*
 * Binds the item_voice_select layout to typed fields: a lock image, a voice image, and
 * layoutVoice, which is the root ConstraintLayout itself. inflate creates the view tree and
 * forwards its root to bind. bind finds the two images by id in a fixed order, casts the root, and
 * returns a binding whose references never change. A missing child ends bind with a
 * NullPointerException that names that child's resource.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemVoiceSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgLock;

  @NonNull
  public final AppCompatImageView imgVoice;

  /**
   * Aliases rootView; it comes from the root cast in bind, not from an id lookup.
   */
  @NonNull
  public final ConstraintLayout layoutVoice;

  private ItemVoiceSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgLock, @NonNull AppCompatImageView imgVoice,
      @NonNull ConstraintLayout layoutVoice) {
    this.rootView = rootView;
    this.imgLock = imgLock;
    this.imgVoice = imgVoice;
    this.layoutVoice = layoutVoice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVoiceSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // No container is used, so the root gets no parent-derived layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoiceSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_voice_select, parent, false);
    // With attachToParent true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoiceSelectBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      // If imgLock is found but imgVoice is not, id still holds R.id.imgVoice when the block is
      // left, so that name is reported.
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

      // Requires the root to be a ConstraintLayout; otherwise the cast throws ClassCastException.
      ConstraintLayout layoutVoice = (ConstraintLayout) rootView;

      return new ItemVoiceSelectBinding((ConstraintLayout) rootView, imgLock, imgVoice,
          layoutVoice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

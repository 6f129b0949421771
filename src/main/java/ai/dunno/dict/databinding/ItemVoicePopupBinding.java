/*
 * Gives typed access to the item_voice_popup layout: the voice image, the divider view and the
 * root LinearLayout. The inflate overloads build the layout and pass its root to bind. bind looks
 * up the two children by id, casts the root and constructs the binding; every reference is final
 * after that. viewParent and getRoot() return the same LinearLayout.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemVoicePopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imgVoice;

  @NonNull
  public final View viewDivider;

  /**
   * Not looked up by id: bind assigns the cast root, so this field aliases rootView.
   */
  @NonNull
  public final LinearLayout viewParent;

  private ItemVoicePopupBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imgVoice, @NonNull View viewDivider,
      @NonNull LinearLayout viewParent) {
    this.rootView = rootView;
    this.imgVoice = imgVoice;
    this.viewDivider = viewDivider;
    this.viewParent = viewParent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVoicePopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoicePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; adding is done below, so bind receives the root
    // and not the parent.
    View root = inflater.inflate(R.layout.item_voice_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoicePopupBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      // imgVoice is checked before viewDivider, so if both are missing, imgVoice is the one named.
      id = R.id.imgVoice;
      AppCompatImageView imgVoice = ViewBindings.findChildViewById(rootView, id);
      if (imgVoice == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // This cast runs after both children were found, and it throws ClassCastException if the
      // given root is not a LinearLayout.
      LinearLayout viewParent = (LinearLayout) rootView;

      return new ItemVoicePopupBinding((LinearLayout) rootView, imgVoice, viewDivider, viewParent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

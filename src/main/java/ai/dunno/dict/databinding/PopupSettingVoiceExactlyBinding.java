/*
 * Wraps the popup_setting_voice_exactly layout, whose root is a CardView, and exposes its one
 * RecyclerView as rvVoice. The inflate overloads inflate the layout, optionally add it to a parent
 * and pass it to bind. bind looks the list up under the root and throws a NullPointerException
 * naming the ID if the list is absent, so a returned binding always has a non-null rvVoice.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PopupSettingVoiceExactlyBinding implements ViewBinding {
  private final CardView rootView;

  public final RecyclerView rvVoice;

  private PopupSettingVoiceExactlyBinding(CardView rootView,
      RecyclerView rvVoice) {
    this.rootView = rootView;
    this.rvVoice = rvVoice;
  }

  @Override
  public CardView getRoot() {
    return rootView;
  }

  public static PopupSettingVoiceExactlyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PopupSettingVoiceExactlyBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the root itself is returned; attaching happens on the next lines and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_setting_voice_exactly, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PopupSettingVoiceExactlyBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.rv_voice;
      RecyclerView rvVoice = ViewBindings.findChildViewById(rootView, id);
      if (rvVoice == null) {
        break missingId;
      }

      // The root must be a CardView, or this cast throws ClassCastException.
      return new PopupSettingVoiceExactlyBinding((CardView) rootView, rvVoice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

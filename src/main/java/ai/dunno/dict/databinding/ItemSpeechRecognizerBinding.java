/*
 * Binds the speech recognizer item, a LinearLayout containing an image and a text view. inflate
 * builds the view tree and passes it to bind, which checks imgSearch first and tvSearch second.
 * bind throws a NullPointerException naming the first missing ID and otherwise constructs the
 * binding.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemSpeechRecognizerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imgSearch;

  @NonNull
  public final CustomTextView tvSearch;

  private ItemSpeechRecognizerBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imgSearch, @NonNull CustomTextView tvSearch) {
    this.rootView = rootView;
    this.imgSearch = imgSearch;
    this.tvSearch = tvSearch;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpeechRecognizerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpeechRecognizerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached; the optional addView below is the only place the root gets
    // attached, so a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.item_speech_recognizer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpeechRecognizerBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.imgSearch;
      AppCompatImageView imgSearch = ViewBindings.findChildViewById(rootView, id);
      if (imgSearch == null) {
        break missingId;
      }

      id = R.id.tvSearch;
      CustomTextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      // Both children are known to be non-null here; the root must be a LinearLayout for the cast
      // to succeed.
      return new ItemSpeechRecognizerBinding((LinearLayout) rootView, imgSearch, tvSearch);
    }
    // The name is resolved only on the failure path, so a successful bind never reads the
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

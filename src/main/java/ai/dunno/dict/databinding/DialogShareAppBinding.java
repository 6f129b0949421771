/*
 * Binds the share-app dialog layout, which exposes two CustomTextView buttons under a LinearLayout
 * root. inflate creates the view and passes it to bind; bind looks up both children and throws
 * NullPointerException naming the first ID it cannot find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogShareAppBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView btnNoThanks;

  @NonNull
  public final CustomTextView btnRateNow;

  private DialogShareAppBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextView btnNoThanks, @NonNull CustomTextView btnRateNow) {
    this.rootView = rootView;
    this.btnNoThanks = btnNoThanks;
    this.btnRateNow = btnRateNow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is kept detached during inflation so that bind gets the layout root and not parent;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_share_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareAppBinding bind(@NonNull View rootView) {
    int id;
    // The fields are filled from the btn_no_thanks and btn_rate_now IDs, checked in that order; a
    // break leaves id on the ID that failed.
    missingId: {
      id = R.id.btn_no_thanks;
      CustomTextView btnNoThanks = ViewBindings.findChildViewById(rootView, id);
      if (btnNoThanks == null) {
        break missingId;
      }

      id = R.id.btn_rate_now;
      CustomTextView btnRateNow = ViewBindings.findChildViewById(rootView, id);
      if (btnRateNow == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout.
      return new DialogShareAppBinding((LinearLayout) rootView, btnNoThanks, btnRateNow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

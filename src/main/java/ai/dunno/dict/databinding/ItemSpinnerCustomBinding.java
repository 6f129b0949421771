/*
 * Binds a spinner item layout whose root is a lone TextView, returned by getRoot, with no child
 * fields.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class ItemSpinnerCustomBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemSpinnerCustomBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpinnerCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpinnerCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater; addView handles it when requested, and parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.item_spinner_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpinnerCustomBinding bind(@NonNull View rootView) {
    // The explicit null test is the only validation, since a layout with no child fields has no
    // lookups that could fail.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemSpinnerCustomBinding((TextView) rootView);
  }
}

/*
 * Binds layout_badge, a layout made of a single TextView that serves both as the root and as
 * tvBadge. inflate creates it and bind wraps it with no child lookups, so the only failure cases
 * are a null view or a root that is not a TextView.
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

public final class LayoutBadgeBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvBadge;

  private LayoutBadgeBinding(@NonNull TextView rootView, @NonNull TextView tvBadge) {
    this.rootView = rootView;
    this.tvBadge = tvBadge;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBadgeBinding bind(@NonNull View rootView) {
    // Without this check a null would pass through the cast unchanged and produce a binding
    // holding null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView tvBadge = (TextView) rootView;

    return new LayoutBadgeBinding((TextView) rootView, tvBadge);
  }
}

/*
 * Binds the item_mini_kind layout, whose whole tree is one TextView, so the only field and the
 * root are the same view and no child lookups are needed.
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

public final class ItemMiniKindBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvMiniKind;

  private ItemMiniKindBinding(@NonNull TextView rootView, @NonNull TextView tvMiniKind) {
    this.rootView = rootView;
    this.tvMiniKind = tvMiniKind;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMiniKindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMiniKindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.item_mini_kind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMiniKindBinding bind(@NonNull View rootView) {
    // An explicit null check is needed because a cast lets null through, and the instance would
    // then hold null views despite the @NonNull fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView tvMiniKind = (TextView) rootView;

    return new ItemMiniKindBinding((TextView) rootView, tvMiniKind);
  }
}

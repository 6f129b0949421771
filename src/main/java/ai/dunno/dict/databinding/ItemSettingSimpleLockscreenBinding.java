/*
 * Binds the simple lockscreen setting row: a switch with a title, a description and a divider
 * below them. Each inflate overload builds the layout and calls bind, and bind can also wrap an
 * already inflated view. It resolves the four children, then returns a binding whose root is the
 * ConstraintLayout passed in.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemSettingSimpleLockscreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchCompat switchSetting;

  @NonNull
  public final CustomTextView tvDescription;

  @NonNull
  public final CustomTextView tvTitle;

  @NonNull
  public final View viewDivider;

  private ItemSettingSimpleLockscreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchCompat switchSetting, @NonNull CustomTextView tvDescription,
      @NonNull CustomTextView tvTitle, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.switchSetting = switchSetting;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
    this.viewDivider = viewDivider;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingSimpleLockscreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingSimpleLockscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third inflater argument stays false regardless of attachToParent, which keeps the
    // decision to attach in this method.
    View root = inflater.inflate(R.layout.item_setting_simple_lockscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingSimpleLockscreenBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // findChildViewById searches the descendants of rootView, not rootView itself, so a child is
      // found only if it sits inside the root group.
      id = R.id.switchSetting;
      SwitchCompat switchSetting = ViewBindings.findChildViewById(rootView, id);
      if (switchSetting == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      CustomTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The divider is resolved as a plain View; if it is missing, the bind still fails even
      // though it is the last lookup.
      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // All four references are non-null at this point, which matches the @NonNull contract of the
      // constructor and fields.
      return new ItemSettingSimpleLockscreenBinding((ConstraintLayout) rootView, switchSetting,
          tvDescription, tvTitle, viewDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

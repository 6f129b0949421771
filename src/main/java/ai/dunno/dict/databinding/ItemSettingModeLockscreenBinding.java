/*
 * Binds the lockscreen mode-selection item, which has a label, four selectable text options and
 * two divider views. inflate produces the view tree and delegates to bind, which resolves all
 * seven children in declaration order and only then builds the binding. The fields are public and
 * final, so callers read the views directly and can't point them at different views after
 * construction.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemSettingModeLockscreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * border1 and border2 are typed as plain View, so only generic View methods are available on
   * them without a cast.
   */
  @NonNull
  public final View border1;

  @NonNull
  public final View border2;

  @NonNull
  public final CustomTextView tvAll;

  @NonNull
  public final CustomTextView tvHide;

  @NonNull
  public final CustomTextView tvLearn;

  @NonNull
  public final CustomTextView tvModeLabel;

  @NonNull
  public final CustomTextView tvQuiz;

  private ItemSettingModeLockscreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull View border1, @NonNull View border2, @NonNull CustomTextView tvAll,
      @NonNull CustomTextView tvHide, @NonNull CustomTextView tvLearn,
      @NonNull CustomTextView tvModeLabel, @NonNull CustomTextView tvQuiz) {
    this.rootView = rootView;
    this.border1 = border1;
    this.border2 = border2;
    this.tvAll = tvAll;
    this.tvHide = tvHide;
    this.tvLearn = tvLearn;
    this.tvModeLabel = tvModeLabel;
    this.tvQuiz = tvQuiz;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingModeLockscreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so no layout parameters are generated from a container and the view is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingModeLockscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_setting_mode_lockscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingModeLockscreenBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Seven lookups follow, each overwriting id before its search; with tvLearn and tvQuiz both
      // missing, for example, the block stops at tvLearn and the exception names it without ever
      // reaching tvQuiz.
      id = R.id.border1;
      View border1 = ViewBindings.findChildViewById(rootView, id);
      if (border1 == null) {
        break missingId;
      }

      id = R.id.border2;
      View border2 = ViewBindings.findChildViewById(rootView, id);
      if (border2 == null) {
        break missingId;
      }

      id = R.id.tvAll;
      CustomTextView tvAll = ViewBindings.findChildViewById(rootView, id);
      if (tvAll == null) {
        break missingId;
      }

      id = R.id.tvHide;
      CustomTextView tvHide = ViewBindings.findChildViewById(rootView, id);
      if (tvHide == null) {
        break missingId;
      }

      id = R.id.tvLearn;
      CustomTextView tvLearn = ViewBindings.findChildViewById(rootView, id);
      if (tvLearn == null) {
        break missingId;
      }

      id = R.id.tvModeLabel;
      CustomTextView tvModeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvModeLabel == null) {
        break missingId;
      }

      id = R.id.tvQuiz;
      CustomTextView tvQuiz = ViewBindings.findChildViewById(rootView, id);
      if (tvQuiz == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null views; the root must be a
      // ConstraintLayout or this cast throws.
      return new ItemSettingModeLockscreenBinding((ConstraintLayout) rootView, border1, border2,
          tvAll, tvHide, tvLearn, tvModeLabel, tvQuiz);
    }
    // A missing child surfaces as a NullPointerException instead of a null return, so callers
    // never receive a partially filled binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

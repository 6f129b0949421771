/*
 * Binds the views of the fragment_setting_locksceen layout to typed fields so callers reach each
 * view without looking it up themselves. Callers get an instance from either inflate overload,
 * which inflates the layout and hands the root to bind, or by calling bind on a view already
 * inflated from that layout. bind looks up all sixteen child views in a fixed order and either
 * returns a binding holding them or throws as soon as one is missing. Every field is final and set
 * once in the private constructor, which only bind calls.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSettingLocksceenBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the layout root to that type; callers reach it
   * only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintHeader;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final RecyclerView rvSetting;

  @NonNull
  public final CustomTextView tvBack;

  @NonNull
  public final CustomTextView tvComboLabel;

  @NonNull
  public final CustomTextView tvDontKnow;

  @NonNull
  public final CustomTextView tvLabelDontKnow;

  @NonNull
  public final CustomTextView tvLabelNotSure;

  @NonNull
  public final CustomTextView tvMaxCombo;

  @NonNull
  public final CustomTextView tvNotSure;

  @NonNull
  public final CustomTextView tvRemember;

  @NonNull
  public final CustomTextView tvToday;

  @NonNull
  public final CustomTextView tvTodaylabel;

  @NonNull
  public final CustomTextView tvTotal;

  @NonNull
  public final CustomTextView tvTotallabel;

  private FragmentSettingLocksceenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintHeader, @NonNull Guideline guideline2,
      @NonNull Guideline guideline3, @NonNull RecyclerView rvSetting, @NonNull CustomTextView tvBack,
      @NonNull CustomTextView tvComboLabel, @NonNull CustomTextView tvDontKnow,
      @NonNull CustomTextView tvLabelDontKnow, @NonNull CustomTextView tvLabelNotSure,
      @NonNull CustomTextView tvMaxCombo, @NonNull CustomTextView tvNotSure,
      @NonNull CustomTextView tvRemember, @NonNull CustomTextView tvToday,
      @NonNull CustomTextView tvTodaylabel, @NonNull CustomTextView tvTotal,
      @NonNull CustomTextView tvTotallabel) {
    this.rootView = rootView;
    this.constraintHeader = constraintHeader;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.rvSetting = rvSetting;
    this.tvBack = tvBack;
    this.tvComboLabel = tvComboLabel;
    this.tvDontKnow = tvDontKnow;
    this.tvLabelDontKnow = tvLabelDontKnow;
    this.tvLabelNotSure = tvLabelNotSure;
    this.tvMaxCombo = tvMaxCombo;
    this.tvNotSure = tvNotSure;
    this.tvRemember = tvRemember;
    this.tvToday = tvToday;
    this.tvTodaylabel = tvTodaylabel;
    this.tvTotal = tvTotal;
    this.tvTotallabel = tvTotallabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingLocksceenBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no layout parameters from a container and is not
    // attached, so the caller must add getRoot() to a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingLocksceenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with false, so a non-null parent only supplies layout parameters; attaching
    // separately below lets bind receive the layout's own root instead of the parent that
    // inflating with true would return.
    View root = inflater.inflate(R.layout.fragment_setting_locksceen, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingLocksceenBinding bind(@NonNull View rootView) {
    // On the first missing view the block is left with id holding that view's ID.
    int id;
    // Lookups run in a fixed order, so when several views are missing only the first is reported:
    // with both tvToday and tvTotal absent, the message names the ID of tvToday.
    missingId: {
      id = R.id.constraintHeader;
      // findChildViewById searches beneath rootView and returns null when no view has the ID; the
      // result is assigned without a check, so a view of another class with this ID fails with a
      // ClassCastException.
      ConstraintLayout constraintHeader = ViewBindings.findChildViewById(rootView, id);
      if (constraintHeader == null) {
        break missingId;
      }

      // The guidelines are required like any other view, so removing either from the layout makes
      // bind throw.
      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.rvSetting;
      RecyclerView rvSetting = ViewBindings.findChildViewById(rootView, id);
      if (rvSetting == null) {
        break missingId;
      }

      id = R.id.tvBack;
      CustomTextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tvComboLabel;
      CustomTextView tvComboLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvComboLabel == null) {
        break missingId;
      }

      id = R.id.tvDontKnow;
      CustomTextView tvDontKnow = ViewBindings.findChildViewById(rootView, id);
      if (tvDontKnow == null) {
        break missingId;
      }

      id = R.id.tvLabelDontKnow;
      CustomTextView tvLabelDontKnow = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelDontKnow == null) {
        break missingId;
      }

      id = R.id.tvLabelNotSure;
      CustomTextView tvLabelNotSure = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelNotSure == null) {
        break missingId;
      }

      id = R.id.tvMaxCombo;
      CustomTextView tvMaxCombo = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxCombo == null) {
        break missingId;
      }

      id = R.id.tvNotSure;
      CustomTextView tvNotSure = ViewBindings.findChildViewById(rootView, id);
      if (tvNotSure == null) {
        break missingId;
      }

      id = R.id.tvRemember;
      CustomTextView tvRemember = ViewBindings.findChildViewById(rootView, id);
      if (tvRemember == null) {
        break missingId;
      }

      id = R.id.tvToday;
      CustomTextView tvToday = ViewBindings.findChildViewById(rootView, id);
      if (tvToday == null) {
        break missingId;
      }

      id = R.id.tvTodaylabel;
      CustomTextView tvTodaylabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTodaylabel == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      CustomTextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.tvTotallabel;
      CustomTextView tvTotallabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTotallabel == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; a root that is not a ConstraintLayout throws
      // ClassCastException here even though all children were found.
      return new FragmentSettingLocksceenBinding((ConstraintLayout) rootView, constraintHeader,
          guideline2, guideline3, rvSetting, tvBack, tvComboLabel, tvDontKnow, tvLabelDontKnow,
          tvLabelNotSure, tvMaxCombo, tvNotSure, tvRemember, tvToday, tvTodaylabel, tvTotal,
          tvTotallabel);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full
    // package:type/entry name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Being unchecked, the exception needs no catch, and a layout lacking a required view fails at
    // bind time rather than at first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

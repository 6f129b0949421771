/*
 * Gives typed access to item_word_family_content: two CustomTextViews, a TextView label and a
 * plain circle-label view inside a ConstraintLayout root. inflate builds the layout and always
 * finishes in bind, and bind may also receive a root that is already inflated. Each child id is
 * checked in turn. The binding is constructed only when all four children are present, and its
 * fields never change afterwards.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemWordFamilyContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomTextView tvFamilyKind;

  @NonNull
  public final TextView tvLabelMean;

  @NonNull
  public final CustomTextView tvMeanExplain;

  /**
   * Declared as a plain View, so any view class under viewCircleLabel passes the lookup.
   */
  @NonNull
  public final View viewCircleLabel;

  /**
   * Only bind calls this, passing non-null views it has already found.
   */
  private ItemWordFamilyContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomTextView tvFamilyKind, @NonNull TextView tvLabelMean,
      @NonNull CustomTextView tvMeanExplain, @NonNull View viewCircleLabel) {
    this.rootView = rootView;
    this.tvFamilyKind = tvFamilyKind;
    this.tvLabelMean = tvLabelMean;
    this.tvMeanExplain = tvMeanExplain;
    this.viewCircleLabel = viewCircleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWordFamilyContentBinding inflate(@NonNull LayoutInflater inflater) {
    // No container is used, so the root stays unattached and gets no parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWordFamilyContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false returns the layout root itself, with layout params
    // generated from parent.
    View root = inflater.inflate(R.layout.item_word_family_content, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here, so parent is required in that case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWordFamilyContentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      // If tv_family_kind and tvLabelMean are found but tv_mean_explain is not, the break leaves
      // id at R.id.tv_mean_explain, which the exception reports.
      id = R.id.tv_family_kind;
      CustomTextView tvFamilyKind = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilyKind == null) {
        break missingId;
      }

      id = R.id.tvLabelMean;
      TextView tvLabelMean = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelMean == null) {
        break missingId;
      }

      id = R.id.tv_mean_explain;
      CustomTextView tvMeanExplain = ViewBindings.findChildViewById(rootView, id);
      if (tvMeanExplain == null) {
        break missingId;
      }

      id = R.id.viewCircleLabel;
      View viewCircleLabel = ViewBindings.findChildViewById(rootView, id);
      if (viewCircleLabel == null) {
        break missingId;
      }

      // The root is cast last; a root that is not a ConstraintLayout throws ClassCastException
      // instead of the missing-view exception.
      return new ItemWordFamilyContentBinding((ConstraintLayout) rootView, tvFamilyKind, tvLabelMean,
          tvMeanExplain, viewCircleLabel);
    }
    // getResourceName maps the int id to its package:type/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the item_mean_collocations layout so callers reach its label and explanation text views
 * through typed final fields instead of repeated lookups. Both inflate overloads build the view
 * tree and hand it to bind, which resolves each required child by ID and either returns a fully
 * populated instance or throws naming the first ID it could not find. Instances hold only the view
 * references, which never change after construction.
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

public final class ItemMeanCollocationsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvLabelMean;

  @NonNull
  public final CustomTextView tvMeanExplain;

  private ItemMeanCollocationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvLabelMean, @NonNull CustomTextView tvMeanExplain) {
    this.rootView = rootView;
    this.tvLabelMean = tvLabelMean;
    this.tvMeanExplain = tvMeanExplain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMeanCollocationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMeanCollocationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout's own root rather
    // than the parent, which is what bind expects; a non-null parent still supplies layout params,
    // and attachToParent true needs a non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.item_mean_collocations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMeanCollocationsBinding bind(@NonNull View rootView) {
    int id;
    // Children are looked up in order and the block is left at the first null, so id always holds
    // the failing ID: if tvLabelMean is found but tv_mean_explain is not, the message names
    // tv_mean_explain.
    missingId: {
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

      // The root cast throws ClassCastException if the layout's top view is not a
      // ConstraintLayout.
      return new ItemMeanCollocationsBinding((ConstraintLayout) rootView, tvLabelMean,
          tvMeanExplain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

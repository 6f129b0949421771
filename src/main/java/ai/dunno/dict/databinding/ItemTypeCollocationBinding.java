/*
 * Binds the item_type_collocation layout, a ConstraintLayout holding two text views, to typed
 * fields. The inflate overloads build the layout and delegate to bind. bind finds tvLabelMean and
 * then tv_mean_explain by id, and throws naming the first one it cannot find.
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

public final class ItemTypeCollocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The lookup casts each found view to its field's declared type. The layout's view for this id
   * must therefore be a TextView or a subclass of it, just as tvMeanExplain's view must be a
   * CustomTextView.
   */
  @NonNull
  public final TextView tvLabelMean;

  @NonNull
  public final CustomTextView tvMeanExplain;

  private ItemTypeCollocationBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemTypeCollocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTypeCollocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_type_collocation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTypeCollocationBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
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

      return new ItemTypeCollocationBinding((ConstraintLayout) rootView, tvLabelMean,
          tvMeanExplain);
    }
    // tvLabelMean is checked first, so a layout missing both views reports tvLabelMean.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

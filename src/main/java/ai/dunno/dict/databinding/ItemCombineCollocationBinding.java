/*
 * Binds the item_combine_collocation layout, a ConstraintLayout root with one required
 * CustomTextView. inflate builds the layout, optionally attaches it, and passes the root to bind.
 * bind finds the text view under tv_mean_explain and returns the holder, or throws naming that ID.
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

public final class ItemCombineCollocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The camelCase form of the ID tv_mean_explain, so search the layout XML by the underscored
   * spelling.
   */
  @NonNull
  public final CustomTextView tvMeanExplain;

  private ItemCombineCollocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomTextView tvMeanExplain) {
    this.rootView = rootView;
    this.tvMeanExplain = tvMeanExplain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCombineCollocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCombineCollocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as this layout's root. With
    // attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_combine_collocation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCombineCollocationBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.tv_mean_explain;
      // The lookup result is typed as CustomTextView here, so a view under this ID of any other
      // class fails with ClassCastException at this assignment rather than returning null.
      CustomTextView tvMeanExplain = ViewBindings.findChildViewById(rootView, id);
      if (tvMeanExplain == null) {
        break missingId;
      }

      // Reached only when the lookup succeeded. The root must be a ConstraintLayout or the cast
      // throws.
      return new ItemCombineCollocationBinding((ConstraintLayout) rootView, tvMeanExplain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

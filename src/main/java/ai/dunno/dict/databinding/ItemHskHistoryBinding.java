/*
 * Binds the history item layout, whose CardView root holds a linear layout, a progress bar and
 * three text views. The inflate overloads build that layout and hand the root to bind. Bind looks
 * up each child by id in a fixed order and either returns a binding holding all of them or throws,
 * naming the first id that could not be found. Because every field is final and set once, a caller
 * holding a binding can use any field without a null check.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemHskHistoryBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout lnLabelColor;

  @NonNull
  public final ProgressBar pgHistory;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvMarkResult;

  @NonNull
  public final TextView tvResult;

  /**
   * Private so that the only way to get an instance is through bind, which makes sure every
   * argument was found first.
   */
  private ItemHskHistoryBinding(@NonNull CardView rootView, @NonNull LinearLayout lnLabelColor,
      @NonNull ProgressBar pgHistory, @NonNull TextView tvDate, @NonNull TextView tvMarkResult,
      @NonNull TextView tvResult) {
    this.rootView = rootView;
    this.lnLabelColor = lnLabelColor;
    this.pgHistory = pgHistory;
    this.tvDate = tvDate;
    this.tvMarkResult = tvMarkResult;
    this.tvResult = tvResult;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHskHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment, so the returned root has
    // no container yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHskHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching still lets the root pick up layout params suited
    // to that parent; addView below does the attaching only when asked.
    View root = inflater.inflate(R.layout.item_hsk_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHskHistoryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is not found.
    int id;
    missingId: {
      // Each step stores the id before the lookup, so if the view is absent the break carries that
      // id out to the error message.
      id = R.id.lnLabelColor;
      LinearLayout lnLabelColor = ViewBindings.findChildViewById(rootView, id);
      if (lnLabelColor == null) {
        break missingId;
      }

      id = R.id.pgHistory;
      ProgressBar pgHistory = ViewBindings.findChildViewById(rootView, id);
      if (pgHistory == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvMarkResult;
      TextView tvMarkResult = ViewBindings.findChildViewById(rootView, id);
      if (tvMarkResult == null) {
        break missingId;
      }

      id = R.id.tvResult;
      TextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a CardView, matching the declared type of rootView
      // and of getRoot.
      return new ItemHskHistoryBinding((CardView) rootView, lnLabelColor, pgHistory, tvDate,
          tvMarkResult, tvResult);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here rather than returning null means a layout that lacks one of these ids fails at
    // bind time instead of at a later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

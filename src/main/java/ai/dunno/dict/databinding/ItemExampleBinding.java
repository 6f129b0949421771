/*
 * Gives typed access to the views of the item_example layout: a CardView root and seven required
 * children (three AppCompatImageViews, one TextView and three CustomTextViews). inflate builds the
 * tree and hands it to bind. bind resolves each child by ID before the private constructor runs,
 * so no field of a returned binding is null. A missing child makes bind throw a
 * NullPointerException that names the failed ID.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemExampleBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot typed as CardView; the cast in bind guarantees the type.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView ivAddToNotebook;

  @NonNull
  public final AppCompatImageView ivReportError;

  @NonNull
  public final AppCompatImageView ivSpeak;

  @NonNull
  public final TextView tvBadgeExample;

  @NonNull
  public final CustomTextView tvExMean;

  @NonNull
  public final CustomTextView tvExPhonetic;

  @NonNull
  public final CustomTextView tvExample;

  /**
   * Private so that instances exist only after bind has found every child.
   */
  private ItemExampleBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView ivAddToNotebook, @NonNull AppCompatImageView ivReportError,
      @NonNull AppCompatImageView ivSpeak, @NonNull TextView tvBadgeExample,
      @NonNull CustomTextView tvExMean, @NonNull CustomTextView tvExPhonetic,
      @NonNull CustomTextView tvExample) {
    this.rootView = rootView;
    this.ivAddToNotebook = ivAddToNotebook;
    this.ivReportError = ivReportError;
    this.ivSpeak = ivSpeak;
    this.tvBadgeExample = tvBadgeExample;
    this.tvExMean = tvExMean;
    this.tvExPhonetic = tvExPhonetic;
    this.tvExample = tvExample;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExampleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExampleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that parent only supplies layout params; attaching is done by addView, so
    // root stays the inflated CardView.
    View root = inflater.inflate(R.layout.item_example, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExampleBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // The lookup order decides which ID is reported. For example, if only tv_ex_phonetic is
    // absent, five lookups pass and the break leaves id = R.id.tv_ex_phonetic.
    missingId: {
      id = R.id.iv_add_to_notebook;
      AppCompatImageView ivAddToNotebook = ViewBindings.findChildViewById(rootView, id);
      if (ivAddToNotebook == null) {
        break missingId;
      }

      id = R.id.iv_report_error;
      AppCompatImageView ivReportError = ViewBindings.findChildViewById(rootView, id);
      if (ivReportError == null) {
        break missingId;
      }

      id = R.id.iv_speak;
      AppCompatImageView ivSpeak = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeak == null) {
        break missingId;
      }

      id = R.id.tvBadgeExample;
      TextView tvBadgeExample = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeExample == null) {
        break missingId;
      }

      id = R.id.tv_ex_mean;
      CustomTextView tvExMean = ViewBindings.findChildViewById(rootView, id);
      if (tvExMean == null) {
        break missingId;
      }

      id = R.id.tv_ex_phonetic;
      CustomTextView tvExPhonetic = ViewBindings.findChildViewById(rootView, id);
      if (tvExPhonetic == null) {
        break missingId;
      }

      id = R.id.tv_example;
      CustomTextView tvExample = ViewBindings.findChildViewById(rootView, id);
      if (tvExample == null) {
        break missingId;
      }

      // Runs only when all seven lookups succeeded; a root that is not a CardView throws
      // ClassCastException.
      return new ItemExampleBinding((CardView) rootView, ivAddToNotebook, ivReportError, ivSpeak,
          tvBadgeExample, tvExMean, tvExPhonetic, tvExample);
    }
    // Builds the package:type/entry name of the ID held when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

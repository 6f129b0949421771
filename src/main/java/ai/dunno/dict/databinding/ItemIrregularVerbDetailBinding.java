/*
 * Binds the irregular verb detail layout, a LinearLayout root holding a speak icon, a nested tense
 * container and three CustomTextView fields. The inflate methods create the layout and pass the
 * root to bind. Bind looks up each child in order by its snake_case id and stores it under the
 * matching camelCase field. It returns a complete binding or throws with the name of the first id
 * it could not find.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemIrregularVerbDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivSpeak;

  @NonNull
  public final LinearLayout layoutTense;

  /**
   * Typed as the app's own CustomTextView, so the layout must use that class for tv_mean or the
   * assignment fails.
   */
  @NonNull
  public final CustomTextView tvMean;

  @NonNull
  public final CustomTextView tvPronounce;

  @NonNull
  public final CustomTextView tvTense;

  /**
   * Receives views already located by bind; no check happens here.
   */
  private ItemIrregularVerbDetailBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivSpeak, @NonNull LinearLayout layoutTense,
      @NonNull CustomTextView tvMean, @NonNull CustomTextView tvPronounce,
      @NonNull CustomTextView tvTense) {
    this.rootView = rootView;
    this.ivSpeak = ivSpeak;
    this.layoutTense = layoutTense;
    this.tvMean = tvMean;
    this.tvPronounce = tvPronounce;
    this.tvTense = tvTense;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIrregularVerbDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIrregularVerbDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so that adding the root happens only in the attachToParent branch,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_irregular_verb_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIrregularVerbDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is not found.
    int id;
    missingId: {
      // The ids use snake_case, for example iv_speak, while the fields use camelCase, for example
      // ivSpeak; only the ids have to match the layout.
      id = R.id.iv_speak;
      AppCompatImageView ivSpeak = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeak == null) {
        break missingId;
      }

      // If this lookup fails, id already holds layout_tense, so the error names that view and not
      // the icon found before it.
      id = R.id.layout_tense;
      LinearLayout layoutTense = ViewBindings.findChildViewById(rootView, id);
      if (layoutTense == null) {
        break missingId;
      }

      id = R.id.tv_mean;
      CustomTextView tvMean = ViewBindings.findChildViewById(rootView, id);
      if (tvMean == null) {
        break missingId;
      }

      id = R.id.tv_pronounce;
      CustomTextView tvPronounce = ViewBindings.findChildViewById(rootView, id);
      if (tvPronounce == null) {
        break missingId;
      }

      id = R.id.tv_tense;
      CustomTextView tvTense = ViewBindings.findChildViewById(rootView, id);
      if (tvTense == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ItemIrregularVerbDetailBinding((LinearLayout) rootView, ivSpeak, layoutTense,
          tvMean, tvPronounce, tvTense);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so a caller never gets a binding with a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

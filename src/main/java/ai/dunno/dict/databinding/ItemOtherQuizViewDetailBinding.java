/*
 * Binds the item_other_quiz_view_detail layout, rooted in a CardView, to a speaker image and three
 * CustomTextViews. inflate builds the tree without attaching it unless asked and passes it to
 * bind, which checks imgSpeaker, tvMeanOther, tvPinyin and tvWord in that order and throws at the
 * first that is missing. On success every field is non-null and fixed for the binding's life.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemOtherQuizViewDetailBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView imgSpeaker;

  @NonNull
  public final CustomTextView tvMeanOther;

  @NonNull
  public final CustomTextView tvPinyin;

  @NonNull
  public final CustomTextView tvWord;

  private ItemOtherQuizViewDetailBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView imgSpeaker, @NonNull CustomTextView tvMeanOther,
      @NonNull CustomTextView tvPinyin, @NonNull CustomTextView tvWord) {
    this.rootView = rootView;
    this.imgSpeaker = imgSpeaker;
    this.tvMeanOther = tvMeanOther;
    this.tvPinyin = tvPinyin;
    this.tvWord = tvWord;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOtherQuizViewDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOtherQuizViewDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attaching is left to the addView
    // below, so the same bind path runs either way.
    View root = inflater.inflate(R.layout.item_other_quiz_view_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOtherQuizViewDetailBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that, after a break, it holds the failing ID; for
    // instance a missing tvPinyin stops the search before tvWord is tried.
    missingId: {
      id = R.id.imgSpeaker;
      AppCompatImageView imgSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (imgSpeaker == null) {
        break missingId;
      }

      id = R.id.tvMeanOther;
      CustomTextView tvMeanOther = ViewBindings.findChildViewById(rootView, id);
      if (tvMeanOther == null) {
        break missingId;
      }

      id = R.id.tvPinyin;
      CustomTextView tvPinyin = ViewBindings.findChildViewById(rootView, id);
      if (tvPinyin == null) {
        break missingId;
      }

      id = R.id.tvWord;
      CustomTextView tvWord = ViewBindings.findChildViewById(rootView, id);
      if (tvWord == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a CardView.
      return new ItemOtherQuizViewDetailBinding((CardView) rootView, imgSpeaker, tvMeanOther,
          tvPinyin, tvWord);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

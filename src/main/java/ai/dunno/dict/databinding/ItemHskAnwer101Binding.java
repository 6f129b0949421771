/*
 * Binds the answer item layout, giving callers typed fields for its image, its two linear layouts
 * and its two text views so they need no repeated id lookups. Either inflate overload builds the
 * layout and passes the root to bind, which finds each child by id and builds the instance. Bind
 * can also be called directly on a root inflated elsewhere. The fields are set only in the private
 * constructor, so a binding exists only when all five children were found.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;

public final class ItemHskAnwer101Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundedImageView imgAnswer;

  @NonNull
  public final LinearLayout lnAnswer;

  @NonNull
  public final LinearLayout lnImage;

  @NonNull
  public final TextView tvAnswer;

  @NonNull
  public final TextView tvLabelAnswer;

  private ItemHskAnwer101Binding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedImageView imgAnswer, @NonNull LinearLayout lnAnswer,
      @NonNull LinearLayout lnImage, @NonNull TextView tvAnswer,
      @NonNull TextView tvLabelAnswer) {
    this.rootView = rootView;
    this.imgAnswer = imgAnswer;
    this.lnAnswer = lnAnswer;
    this.lnImage = lnImage;
    this.tvAnswer = tvAnswer;
    this.tvLabelAnswer = tvLabelAnswer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHskAnwer101Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is attached nowhere, so
    // the caller must place getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHskAnwer101Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can build layout params for
    // the root from it, while attaching is left to the step below.
    View root = inflater.inflate(R.layout.item_hsk_anwer_101, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHskAnwer101Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is not found.
    int id;
    missingId: {
      // Children are checked in a fixed order, and id always holds the one being tried, so a break
      // reports exactly the view that the layout lacks.
      id = R.id.imgAnswer;
      RoundedImageView imgAnswer = ViewBindings.findChildViewById(rootView, id);
      if (imgAnswer == null) {
        break missingId;
      }

      id = R.id.lnAnswer;
      LinearLayout lnAnswer = ViewBindings.findChildViewById(rootView, id);
      if (lnAnswer == null) {
        break missingId;
      }

      id = R.id.lnImage;
      LinearLayout lnImage = ViewBindings.findChildViewById(rootView, id);
      if (lnImage == null) {
        break missingId;
      }

      id = R.id.tvAnswer;
      TextView tvAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswer == null) {
        break missingId;
      }

      id = R.id.tvLabelAnswer;
      TextView tvLabelAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelAnswer == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the cast requires the inflated root to be a
      // ConstraintLayout, otherwise it throws ClassCastException.
      return new ItemHskAnwer101Binding((ConstraintLayout) rootView, imgAnswer, lnAnswer, lnImage,
          tvAnswer, tvLabelAnswer);
    }
    // Turns the numeric id back into its resource name so the exception message names the missing
    // view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

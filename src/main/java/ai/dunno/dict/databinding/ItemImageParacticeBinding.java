/*
 * Binds the practice image item layout, a CardView root holding a frame layout, an image, a linear
 * layout and two text views. The inflate overloads create the layout and pass the root to bind.
 * Bind resolves the five children in order and constructs the binding only if each one is found.
 * The name Paractice is kept exactly as in the layout resource item_image_paractice, from which
 * the class name is derived.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemImageParacticeBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final FrameLayout frameParent;

  @NonNull
  public final AppCompatImageView imgAnswer;

  @NonNull
  public final LinearLayout lnImage;

  @NonNull
  public final TextView tvAnswer;

  @NonNull
  public final TextView tvBorder;

  /**
   * Stores the references handed over by bind; being private, it cannot be reached with unchecked
   * views.
   */
  private ItemImageParacticeBinding(@NonNull CardView rootView, @NonNull FrameLayout frameParent,
      @NonNull AppCompatImageView imgAnswer, @NonNull LinearLayout lnImage,
      @NonNull TextView tvAnswer, @NonNull TextView tvBorder) {
    this.rootView = rootView;
    this.frameParent = frameParent;
    this.imgAnswer = imgAnswer;
    this.lnImage = lnImage;
    this.tvAnswer = tvAnswer;
    this.tvBorder = tvBorder;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageParacticeBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and attachToParent false, so getRoot starts
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageParacticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater here; when attachToParent is true the next step adds
    // the root, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_image_paractice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageParacticeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is not found.
    int id;
    missingId: {
      // Each id is written before its lookup so that a break leaves id pointing at the view that
      // could not be found.
      id = R.id.frameParent;
      FrameLayout frameParent = ViewBindings.findChildViewById(rootView, id);
      if (frameParent == null) {
        break missingId;
      }

      // This binding looks up the id imgAnswer as an AppCompatImageView, so the view the layout
      // gives that id must be of that type.
      id = R.id.imgAnswer;
      AppCompatImageView imgAnswer = ViewBindings.findChildViewById(rootView, id);
      if (imgAnswer == null) {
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

      id = R.id.tvBorder;
      TextView tvBorder = ViewBindings.findChildViewById(rootView, id);
      if (tvBorder == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a CardView, matching the type getRoot returns.
      return new ItemImageParacticeBinding((CardView) rootView, frameParent, imgAnswer, lnImage,
          tvAnswer, tvBorder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException carrying the resource name makes a mismatch between layout and binding
    // visible at bind time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

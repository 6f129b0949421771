/*
 * Gives typed access to the views of the item_translate layout, whose root is a CardView. Both
 * inflate overloads create the layout and pass its root to bind. bind resolves eight children by
 * id in a fixed order and returns a binding only when all are present; otherwise it throws with
 * the first missing id. The root card is exposed both through getRoot and through the public
 * cardTransResult field.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemTranslateBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * This is the same CardView object as rootView, because bind casts the root rather than
   * searching for a child with this id.
   */
  @NonNull
  public final CardView cardTransResult;

  @NonNull
  public final AppCompatImageView ivAddToNotebook;

  @NonNull
  public final AppCompatImageView ivCopy;

  @NonNull
  public final AppCompatImageView ivFullscreen;

  /**
   * bind's generic lookup for iv_speak_dst casts the view it finds to LinearLayout. It throws
   * ClassCastException if the layout declares that id on a view of another type.
   */
  @NonNull
  public final LinearLayout ivSpeakDst;

  @NonNull
  public final RelativeLayout layoutTransAction;

  @NonNull
  public final CustomTextView tvAnsw;

  @NonNull
  public final CustomTextView tvAnswRomaji;

  @NonNull
  public final CustomTextView tvSpeakDst;

  private ItemTranslateBinding(@NonNull CardView rootView, @NonNull CardView cardTransResult,
      @NonNull AppCompatImageView ivAddToNotebook, @NonNull AppCompatImageView ivCopy,
      @NonNull AppCompatImageView ivFullscreen, @NonNull LinearLayout ivSpeakDst,
      @NonNull RelativeLayout layoutTransAction, @NonNull CustomTextView tvAnsw,
      @NonNull CustomTextView tvAnswRomaji, @NonNull CustomTextView tvSpeakDst) {
    this.rootView = rootView;
    this.cardTransResult = cardTransResult;
    this.ivAddToNotebook = ivAddToNotebook;
    this.ivCopy = ivCopy;
    this.ivFullscreen = ivFullscreen;
    this.ivSpeakDst = ivSpeakDst;
    this.layoutTransAction = layoutTransAction;
    this.tvAnsw = tvAnsw;
    this.tvAnswRomaji = tvAnswRomaji;
    this.tvSpeakDst = tvSpeakDst;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTranslateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTranslateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive layout params. Attaching is done by hand below, and it
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_translate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTranslateBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // The root itself serves as cardTransResult. This cast throws ClassCastException before any
      // child lookup if the root is not a CardView.
      CardView cardTransResult = (CardView) rootView;

      id = R.id.iv_add_to_notebook;
      AppCompatImageView ivAddToNotebook = ViewBindings.findChildViewById(rootView, id);
      if (ivAddToNotebook == null) {
        break missingId;
      }

      id = R.id.iv_copy;
      AppCompatImageView ivCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivCopy == null) {
        break missingId;
      }

      id = R.id.iv_fullscreen;
      AppCompatImageView ivFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (ivFullscreen == null) {
        break missingId;
      }

      id = R.id.iv_speak_dst;
      LinearLayout ivSpeakDst = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeakDst == null) {
        break missingId;
      }

      id = R.id.layout_trans_action;
      RelativeLayout layoutTransAction = ViewBindings.findChildViewById(rootView, id);
      if (layoutTransAction == null) {
        break missingId;
      }

      id = R.id.tv_answ;
      CustomTextView tvAnsw = ViewBindings.findChildViewById(rootView, id);
      if (tvAnsw == null) {
        break missingId;
      }

      id = R.id.tv_answ_romaji;
      CustomTextView tvAnswRomaji = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswRomaji == null) {
        break missingId;
      }

      id = R.id.tv_speak_dst;
      CustomTextView tvSpeakDst = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeakDst == null) {
        break missingId;
      }

      return new ItemTranslateBinding((CardView) rootView, cardTransResult, ivAddToNotebook, ivCopy,
          ivFullscreen, ivSpeakDst, layoutTransAction, tvAnsw, tvAnswRomaji, tvSpeakDst);
    }
    // If tv_answ and tv_speak_dst are both absent, id holds tv_answ's id at the break, because
    // tv_answ is checked first. getResourceName turns that id into a package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

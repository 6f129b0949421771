/*
 * Gives typed access to the views of the item_entry layout: a LinearLayout root and eighteen
 * required children. Either inflate overload builds the view tree and passes it to bind, or a
 * caller passes an already inflated root straight to bind. bind looks up every child by ID and
 * calls the private constructor only after all lookups succeed, so a returned binding never holds
 * a null field. A missing child, or a root that is not a LinearLayout, makes bind throw instead of
 * returning.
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

import org.apmem.tools.layouts.FlowLayout;

public final class ItemEntryBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which narrows the ViewBinding return type to
   * LinearLayout; the cast in bind has already succeeded by the time this is set.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardDelete;

  @NonNull
  public final CardView cardEdit;

  @NonNull
  public final CardView cardMove;

  @NonNull
  public final FlowLayout flowWord;

  @NonNull
  public final AppCompatImageView ivFavorite;

  @NonNull
  public final AppCompatImageView ivSpeak;

  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final FlowLayout lnPronounce;

  @NonNull
  public final CustomTextView noteLabel;

  @NonNull
  public final CustomTextView tvMean;

  @NonNull
  public final CustomTextView tvNote;

  @NonNull
  public final CustomTextView tvPosition;

  @NonNull
  public final CustomTextView tvType;

  @NonNull
  public final CustomTextView tvUK;

  @NonNull
  public final CustomTextView tvUS;

  @NonNull
  public final CustomTextView tvWord;

  @NonNull
  public final View viewTag;

  @NonNull
  public final View viewVer;

  /**
   * Private so that only bind creates instances, after every lookup has returned non-null; it
   * stores the references and does no checking of its own.
   */
  private ItemEntryBinding(@NonNull LinearLayout rootView, @NonNull CardView cardDelete,
      @NonNull CardView cardEdit, @NonNull CardView cardMove, @NonNull FlowLayout flowWord,
      @NonNull AppCompatImageView ivFavorite, @NonNull AppCompatImageView ivSpeak,
      @NonNull RelativeLayout layoutContent, @NonNull FlowLayout lnPronounce,
      @NonNull CustomTextView noteLabel, @NonNull CustomTextView tvMean,
      @NonNull CustomTextView tvNote, @NonNull CustomTextView tvPosition,
      @NonNull CustomTextView tvType, @NonNull CustomTextView tvUK, @NonNull CustomTextView tvUS,
      @NonNull CustomTextView tvWord, @NonNull View viewTag, @NonNull View viewVer) {
    this.rootView = rootView;
    this.cardDelete = cardDelete;
    this.cardEdit = cardEdit;
    this.cardMove = cardMove;
    this.flowWord = flowWord;
    this.ivFavorite = ivFavorite;
    this.ivSpeak = ivSpeak;
    this.layoutContent = layoutContent;
    this.lnPronounce = lnPronounce;
    this.noteLabel = noteLabel;
    this.tvMean = tvMean;
    this.tvNote = tvNote;
    this.tvPosition = tvPosition;
    this.tvType = tvType;
    this.tvUK = tvUK;
    this.tvUS = tvUS;
    this.tvWord = tvWord;
    this.viewTag = viewTag;
    this.viewVer = viewVer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, even when attachToParent is true. Passing parent still lets it build
    // the root's layout params. Attaching happens below through addView, because inflate with true
    // would return the parent rather than the inflated layout.
    View root = inflater.inflate(R.layout.item_entry, parent, false);
    if (attachToParent) {
      // parent is @Nullable, but attachToParent true with a null parent fails here with a
      // NullPointerException.
      parent.addView(root);
    }
    // The root is attached before bind runs, so if bind throws, the view is already in parent.
    return bind(root);
  }

  @NonNull
  public static ItemEntryBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // break missingId leaves the block with id still holding the failed lookup. For example, if
    // only tv_note is absent, the first ten lookups pass and the break happens with id =
    // R.id.tv_note. When several children are missing, only the first in this order is reported.
    missingId: {
      id = R.id.card_delete;
      CardView cardDelete = ViewBindings.findChildViewById(rootView, id);
      if (cardDelete == null) {
        break missingId;
      }

      id = R.id.card_edit;
      CardView cardEdit = ViewBindings.findChildViewById(rootView, id);
      if (cardEdit == null) {
        break missingId;
      }

      id = R.id.card_move;
      CardView cardMove = ViewBindings.findChildViewById(rootView, id);
      if (cardMove == null) {
        break missingId;
      }

      id = R.id.flowWord;
      FlowLayout flowWord = ViewBindings.findChildViewById(rootView, id);
      if (flowWord == null) {
        break missingId;
      }

      id = R.id.iv_favorite;
      AppCompatImageView ivFavorite = ViewBindings.findChildViewById(rootView, id);
      if (ivFavorite == null) {
        break missingId;
      }

      id = R.id.iv_speak;
      AppCompatImageView ivSpeak = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeak == null) {
        break missingId;
      }

      id = R.id.layout_content;
      RelativeLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.lnPronounce;
      FlowLayout lnPronounce = ViewBindings.findChildViewById(rootView, id);
      if (lnPronounce == null) {
        break missingId;
      }

      id = R.id.note_label;
      CustomTextView noteLabel = ViewBindings.findChildViewById(rootView, id);
      if (noteLabel == null) {
        break missingId;
      }

      id = R.id.tv_mean;
      CustomTextView tvMean = ViewBindings.findChildViewById(rootView, id);
      if (tvMean == null) {
        break missingId;
      }

      id = R.id.tv_note;
      CustomTextView tvNote = ViewBindings.findChildViewById(rootView, id);
      if (tvNote == null) {
        break missingId;
      }

      id = R.id.tv_position;
      CustomTextView tvPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvPosition == null) {
        break missingId;
      }

      id = R.id.tv_type;
      CustomTextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.tvUK;
      CustomTextView tvUK = ViewBindings.findChildViewById(rootView, id);
      if (tvUK == null) {
        break missingId;
      }

      id = R.id.tvUS;
      CustomTextView tvUS = ViewBindings.findChildViewById(rootView, id);
      if (tvUS == null) {
        break missingId;
      }

      id = R.id.tv_word;
      CustomTextView tvWord = ViewBindings.findChildViewById(rootView, id);
      if (tvWord == null) {
        break missingId;
      }

      id = R.id.view_tag;
      View viewTag = ViewBindings.findChildViewById(rootView, id);
      if (viewTag == null) {
        break missingId;
      }

      id = R.id.view_ver;
      View viewVer = ViewBindings.findChildViewById(rootView, id);
      if (viewVer == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned non-null. The cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new ItemEntryBinding((LinearLayout) rootView, cardDelete, cardEdit, cardMove, flowWord,
          ivFavorite, ivSpeak, layoutContent, lnPronounce, noteLabel, tvMean, tvNote, tvPosition,
          tvType, tvUK, tvUS, tvWord, viewTag, viewVer);
    }
    // getResourceName returns the full name in package:type/entry form, such as
    // <package>:id/tv_note for the example above.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers need no catch clause; the message names the single view whose lookup
    // failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

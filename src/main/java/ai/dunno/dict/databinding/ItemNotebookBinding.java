/*
 * Binds the item_notebook layout, a LinearLayout root with three cards, two image views and four
 * CustomTextViews, to typed public fields. Callers either inflate the layout through one of the
 * inflate overloads or pass an existing view to bind directly. bind resolves all nine children by
 * ID in a fixed order and builds the binding only if every one is present; otherwise it throws
 * with the resource name of the first missing ID. The fields are final and set once in the private
 * constructor.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemNotebookBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardDelete;

  @NonNull
  public final CardView cardEdit;

  @NonNull
  public final CardView cardMainContent;

  @NonNull
  public final AppCompatImageView imgBookmark;

  @NonNull
  public final AppCompatImageView imgLock;

  @NonNull
  public final CustomTextView tvNoteData;

  @NonNull
  public final CustomTextView tvNoteDate;

  @NonNull
  public final CustomTextView tvNoteTitle;

  @NonNull
  public final CustomTextView tvNotebookShort;

  private ItemNotebookBinding(@NonNull LinearLayout rootView, @NonNull CardView cardDelete,
      @NonNull CardView cardEdit, @NonNull CardView cardMainContent,
      @NonNull AppCompatImageView imgBookmark, @NonNull AppCompatImageView imgLock,
      @NonNull CustomTextView tvNoteData, @NonNull CustomTextView tvNoteDate,
      @NonNull CustomTextView tvNoteTitle, @NonNull CustomTextView tvNotebookShort) {
    this.rootView = rootView;
    this.cardDelete = cardDelete;
    this.cardEdit = cardEdit;
    this.cardMainContent = cardMainContent;
    this.imgBookmark = imgBookmark;
    this.imgLock = imgLock;
    this.tvNoteData = tvNoteData;
    this.tvNoteDate = tvNoteDate;
    this.tvNoteTitle = tvNoteTitle;
    this.tvNotebookShort = tvNotebookShort;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotebookBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflated root gets no parent-derived layout params, and it is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotebookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_notebook, parent, false);
    // attachToParent true with a null parent would call addView on null, so callers passing true
    // must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotebookBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run one at a time and each null breaks out at once, so only the first missing child
    // is reported even if several are absent; the order here decides which ID the message names.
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

      id = R.id.card_main_content;
      CardView cardMainContent = ViewBindings.findChildViewById(rootView, id);
      if (cardMainContent == null) {
        break missingId;
      }

      id = R.id.imgBookmark;
      AppCompatImageView imgBookmark = ViewBindings.findChildViewById(rootView, id);
      if (imgBookmark == null) {
        break missingId;
      }

      id = R.id.imgLock;
      AppCompatImageView imgLock = ViewBindings.findChildViewById(rootView, id);
      if (imgLock == null) {
        break missingId;
      }

      id = R.id.tv_note_data;
      CustomTextView tvNoteData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoteData == null) {
        break missingId;
      }

      id = R.id.tv_note_date;
      CustomTextView tvNoteDate = ViewBindings.findChildViewById(rootView, id);
      if (tvNoteDate == null) {
        break missingId;
      }

      id = R.id.tv_note_title;
      CustomTextView tvNoteTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNoteTitle == null) {
        break missingId;
      }

      id = R.id.tv_notebook_short;
      CustomTextView tvNotebookShort = ViewBindings.findChildViewById(rootView, id);
      if (tvNotebookShort == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeeded; the root cast throws ClassCastException if
      // the layout's top view is not a LinearLayout.
      return new ItemNotebookBinding((LinearLayout) rootView, cardDelete, cardEdit, cardMainContent,
          imgBookmark, imgLock, tvNoteData, tvNoteDate, tvNoteTitle, tvNotebookShort);
    }
    // getResourceName turns the numeric id into its package:type/name form, so a missing
    // tv_note_date yields a message ending in id/tv_note_date.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the dialog_add_simple_item layout: an edit field, a divider view, and
 * label, OK and cancel texts, all under a CardView root. inflate builds the layout, and bind
 * checks that each of the five children exists before constructing the holder with final fields.
 * getRoot is typed as CardView, matching the cast bind applies, so callers receive the card itself
 * without casting.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogAddSimpleItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatEditText edtContent;

  @NonNull
  public final View ivDivider;

  @NonNull
  public final CustomTextView tvCancel;

  @NonNull
  public final CustomTextView tvLabel;

  @NonNull
  public final CustomTextView tvOk;

  /**
   * Private, and bind is its only caller, so none of the stored views is ever null.
   */
  private DialogAddSimpleItemBinding(@NonNull CardView rootView,
      @NonNull AppCompatEditText edtContent, @NonNull View ivDivider,
      @NonNull CustomTextView tvCancel, @NonNull CustomTextView tvLabel,
      @NonNull CustomTextView tvOk) {
    this.rootView = rootView;
    this.edtContent = edtContent;
    this.ivDivider = ivDivider;
    this.tvCancel = tvCancel;
    this.tvLabel = tvLabel;
    this.tvOk = tvOk;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddSimpleItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets default layout parameters and stays detached; the caller adds
    // getRoot wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddSimpleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred so the inflater returns the card root rather than parent, which is the
    // view bind must search and cast.
    View root = inflater.inflate(R.layout.dialog_add_simple_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddSimpleItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The lookup order is edt_content, iv_divider, tv_cancel, tv_label, then tv_ok. This order
      // decides which id the error reports when several are absent; with both tv_cancel and tv_ok
      // missing, only tv_cancel is named.
      id = R.id.edt_content;
      AppCompatEditText edtContent = ViewBindings.findChildViewById(rootView, id);
      if (edtContent == null) {
        break missingId;
      }

      id = R.id.iv_divider;
      View ivDivider = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      CustomTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_label;
      CustomTextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      CustomTextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top element is not a CardView.
      return new DialogAddSimpleItemBinding((CardView) rootView, edtContent, ivDivider, tvCancel,
          tvLabel, tvOk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing id surfaces at bind time, with the view's resource name in the message, rather
    // than later as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the bs_error_edit layout, rooted in a NestedScrollView, to typed fields for a text input,
 * two image views, a progress bar and two text views. Both inflate overloads end in bind, which
 * looks up the six children in a fixed order. bind stops at the first child it cannot find and
 * throws a NullPointerException carrying that id's resource name. A binding therefore exists only
 * when all six fields are non-null.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BsErrorEditBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Typed as the framework EditText, so any EditText subclass placed under this id in the layout
   * is accepted.
   */
  @NonNull
  public final EditText edtContent;

  @NonNull
  public final AppCompatImageView imgResult;

  @NonNull
  public final AppCompatImageView imgSend;

  @NonNull
  public final ProgressBar pgSending;

  @NonNull
  public final CustomTextView tvResult;

  @NonNull
  public final CustomTextView tvTitle;

  private BsErrorEditBinding(@NonNull NestedScrollView rootView, @NonNull EditText edtContent,
      @NonNull AppCompatImageView imgResult, @NonNull AppCompatImageView imgSend,
      @NonNull ProgressBar pgSending, @NonNull CustomTextView tvResult,
      @NonNull CustomTextView tvTitle) {
    this.rootView = rootView;
    this.edtContent = edtContent;
    this.imgResult = imgResult;
    this.imgSend = imgSend;
    this.pgSending = pgSending;
    this.tvResult = tvResult;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BsErrorEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsErrorEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only; attaching, when asked for, happens through addView
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.bs_error_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsErrorEditBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Each lookup sets id first, so a break leaves the id of the view that was not found in
      // place for the message.
      id = R.id.edtContent;
      EditText edtContent = ViewBindings.findChildViewById(rootView, id);
      if (edtContent == null) {
        break missingId;
      }

      id = R.id.imgResult;
      AppCompatImageView imgResult = ViewBindings.findChildViewById(rootView, id);
      if (imgResult == null) {
        break missingId;
      }

      id = R.id.imgSend;
      AppCompatImageView imgSend = ViewBindings.findChildViewById(rootView, id);
      if (imgSend == null) {
        break missingId;
      }

      id = R.id.pgSending;
      ProgressBar pgSending = ViewBindings.findChildViewById(rootView, id);
      if (pgSending == null) {
        break missingId;
      }

      id = R.id.tvResult;
      CustomTextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast to NestedScrollView is checked only here, after all six children were found.
      return new BsErrorEditBinding((NestedScrollView) rootView, edtContent, imgResult, imgSend,
          pgSending, tvResult, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Typed holder for the dialog_import_entry layout: a ContentLoadingProgressBar and a
 * CustomTextView title under a RelativeLayout root. inflate creates the layout, and bind finds
 * both children by id, throwing on the first absent one. Otherwise the constructor stores both
 * children in final fields that callers read directly.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogImportEntryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ContentLoadingProgressBar progressHorizontal;

  @NonNull
  public final CustomTextView tvTitle;

  private DialogImportEntryBinding(@NonNull RelativeLayout rootView,
      @NonNull ContentLoadingProgressBar progressHorizontal, @NonNull CustomTextView tvTitle) {
    this.rootView = rootView;
    this.progressHorizontal = progressHorizontal;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImportEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root has default layout parameters and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImportEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root, which bind searches and casts;
    // attaching happens separately below.
    View root = inflater.inflate(R.layout.dialog_import_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImportEntryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The progress bar is checked first, so if both children are absent the message names
      // progress_horizontal.
      id = R.id.progress_horizontal;
      ContentLoadingProgressBar progressHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (progressHorizontal == null) {
        break missingId;
      }

      id = R.id.tv_title;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Requires the layout's top element to be a RelativeLayout; otherwise this cast throws
      // ClassCastException instead of the missing-view error.
      return new DialogImportEntryBinding((RelativeLayout) rootView, progressHorizontal, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the exam preview layout, rooted at a LinearLayout, to typed fields for its toolbar,
 * HSKPreviewView, close image and two text views. Callers get an instance from either inflate
 * overload or from bind on an existing view. bind checks the five children in declaration order
 * and throws on the first one that is missing, so a returned holder never has a null field.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.hsk_view.HSKPreviewView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BsdfHskExamPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout constraintToolbar;

  @NonNull
  public final HSKPreviewView hskPreview;

  @NonNull
  public final AppCompatImageView imgClose;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvToolbar;

  private BsdfHskExamPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout constraintToolbar, @NonNull HSKPreviewView hskPreview,
      @NonNull AppCompatImageView imgClose, @NonNull TextView tvSubmit,
      @NonNull TextView tvToolbar) {
    // Only bind calls this constructor, after every lookup has succeeded.
    this.rootView = rootView;
    this.constraintToolbar = constraintToolbar;
    this.hskPreview = hskPreview;
    this.imgClose = imgClose;
    this.tvSubmit = tvSubmit;
    this.tvToolbar = tvToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsdfHskExamPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for a standalone root with no parent container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsdfHskExamPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only informs the root's layout params here; it is not attached until
    // the check below.
    View root = inflater.inflate(R.layout.bsdf_hsk_exam_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsdfHskExamPreviewBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // Lookups run constraintToolbar, hskPreview, imgClose, tvSubmit, tvToolbar. If tvSubmit is
    // absent, the first three succeed, id is left at tvSubmit's id, and the block is left before
    // any instance is built.
    missingId: {
      id = R.id.constraintToolbar;
      ConstraintLayout constraintToolbar = ViewBindings.findChildViewById(rootView, id);
      if (constraintToolbar == null) {
        break missingId;
      }

      id = R.id.hskPreview;
      HSKPreviewView hskPreview = ViewBindings.findChildViewById(rootView, id);
      if (hskPreview == null) {
        break missingId;
      }

      id = R.id.imgClose;
      AppCompatImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.tvSubmit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tvToolbar;
      TextView tvToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbar == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new BsdfHskExamPreviewBinding((LinearLayout) rootView, constraintToolbar, hskPreview,
          imgClose, tvSubmit, tvToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The missing case is reported as NullPointerException, with the resource name looked up above
    // appended to the fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

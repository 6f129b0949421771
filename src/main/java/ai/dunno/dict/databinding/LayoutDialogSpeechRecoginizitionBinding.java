/*
 * Binds layout_dialog_speech_recoginizition: a ConstraintLayout root containing a close image, a
 * circular microphone image, a RippleView and a CustomTextView for results. inflate builds the
 * tree and hands it to bind, which finds each child by id and constructs the binding only after
 * all four are present. The resulting object exposes those views as final fields, while getRoot
 * returns the root for placing into a container.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;
import ai.dunno.dict.custom.RippleView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.hdodenhof.circleimageview.CircleImageView;

public final class LayoutDialogSpeechRecoginizitionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgClose;

  @NonNull
  public final CircleImageView imgMic;

  @NonNull
  public final RippleView rippleView;

  @NonNull
  public final CustomTextView tvResult;

  private LayoutDialogSpeechRecoginizitionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgClose, @NonNull CircleImageView imgMic,
      @NonNull RippleView rippleView, @NonNull CustomTextView tvResult) {
    this.rootView = rootView;
    this.imgClose = imgClose;
    this.imgMic = imgMic;
    this.rippleView = rippleView;
    this.tvResult = tvResult;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogSpeechRecoginizitionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogSpeechRecoginizitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root matching layout params; the explicit addView below does the
    // attaching, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_dialog_speech_recoginizition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogSpeechRecoginizitionBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing, keeping its id for the error.
    int id;
    missingId: {
      // Lookup order is imgClose, imgMic, rippleView, tvResult; a layout missing both imgMic and
      // tvResult is reported as missing imgMic, the first to fail.
      id = R.id.imgClose;
      AppCompatImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.imgMic;
      CircleImageView imgMic = ViewBindings.findChildViewById(rootView, id);
      if (imgMic == null) {
        break missingId;
      }

      id = R.id.rippleView;
      RippleView rippleView = ViewBindings.findChildViewById(rootView, id);
      if (rippleView == null) {
        break missingId;
      }

      id = R.id.tvResult;
      CustomTextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a ConstraintLayout surfaces as
      // ClassCastException rather than the missing-view message.
      return new LayoutDialogSpeechRecoginizitionBinding((ConstraintLayout) rootView, imgClose,
          imgMic, rippleView, tvResult);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

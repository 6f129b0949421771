/*
 * Wraps the speech_bsdf layout, whose root ConstraintLayout holds three image views, a RippleView,
 * a RecyclerView and two text views, and exposes them plus the root as public final fields. The
 * inflate overloads hand the new root to bind. bind takes constraintParent from the root by a
 * cast, then finds the seven children one by one, throwing a NullPointerException with the
 * resource name of the first missing ID. A returned binding has all eight fields set, and
 * constraintParent is the same object that getRoot returns.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;
import ai.dunno.dict.custom.RippleView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SpeechBsdfBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Same ConstraintLayout as rootView, not a separate child, so changes made through either field
   * show on both.
   */
  public final ConstraintLayout constraintParent;

  public final AppCompatImageView imgLang1;

  public final AppCompatImageView imgLang2;

  public final AppCompatImageView imgMic;

  public final RippleView rippleSpeech;

  public final RecyclerView rvRecognizer;

  public final CustomTextView tvDescription;

  public final CustomTextView tvPromptSpeech;

  private SpeechBsdfBinding(ConstraintLayout rootView,
      ConstraintLayout constraintParent, AppCompatImageView imgLang1,
      AppCompatImageView imgLang2, AppCompatImageView imgMic,
      RippleView rippleSpeech, RecyclerView rvRecognizer,
      CustomTextView tvDescription, CustomTextView tvPromptSpeech) {
    this.rootView = rootView;
    this.constraintParent = constraintParent;
    this.imgLang1 = imgLang1;
    this.imgLang2 = imgLang2;
    this.imgMic = imgMic;
    this.rippleSpeech = rippleSpeech;
    this.rvRecognizer = rvRecognizer;
    this.tvDescription = tvDescription;
    this.tvPromptSpeech = tvPromptSpeech;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so LayoutInflater ignores the root's layout_ attributes, and a caller that
   * adds the root must set layout parameters.
   */
  public static SpeechBsdfBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SpeechBsdfBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so the root is returned for bind; attaching, when asked, happens
    // on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.speech_bsdf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SpeechBsdfBinding bind(View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException even when children are also missing; this step never takes the
      // missing-view path.
      ConstraintLayout constraintParent = (ConstraintLayout) rootView;

      // id is set before each lookup, so a break leaves it on the view that was not found;
      // imgLang1 is tried first and tvPromptSpeech last.
      id = R.id.imgLang1;
      AppCompatImageView imgLang1 = ViewBindings.findChildViewById(rootView, id);
      if (imgLang1 == null) {
        break missingId;
      }

      id = R.id.imgLang2;
      AppCompatImageView imgLang2 = ViewBindings.findChildViewById(rootView, id);
      if (imgLang2 == null) {
        break missingId;
      }

      id = R.id.imgMic;
      AppCompatImageView imgMic = ViewBindings.findChildViewById(rootView, id);
      if (imgMic == null) {
        break missingId;
      }

      id = R.id.rippleSpeech;
      // The lookup throws ClassCastException if the view with this ID is not a RippleView.
      RippleView rippleSpeech = ViewBindings.findChildViewById(rootView, id);
      if (rippleSpeech == null) {
        break missingId;
      }

      id = R.id.rvRecognizer;
      RecyclerView rvRecognizer = ViewBindings.findChildViewById(rootView, id);
      if (rvRecognizer == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      CustomTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvPromptSpeech;
      CustomTextView tvPromptSpeech = ViewBindings.findChildViewById(rootView, id);
      if (tvPromptSpeech == null) {
        break missingId;
      }

      // Reached only after all seven lookups returned non-null; the root is cast a second time for
      // the private field.
      return new SpeechBsdfBinding((ConstraintLayout) rootView, constraintParent, imgLang1,
          imgLang2, imgMic, rippleSpeech, rvRecognizer, tvDescription, tvPromptSpeech);
    }
    // Converts the failed ID into its package:type/entry resource name so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

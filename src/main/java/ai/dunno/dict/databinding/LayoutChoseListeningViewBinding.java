/*
 * Binds the layout_chose_listening_view screen: a ConstraintLayout root with a speaker image, a
 * turtle image, an audio row and a RecyclerView for questions. Both inflate methods build the view
 * tree and pass its root to bind. bind resolves the four children by id and returns one object
 * holding them all, or throws naming the first id it could not find.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutChoseListeningViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgSpeaker;

  @NonNull
  public final AppCompatImageView imgTurtle;

  @NonNull
  public final LinearLayout lnAudio;

  @NonNull
  public final RecyclerView rvQuestion;

  private LayoutChoseListeningViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgSpeaker, @NonNull AppCompatImageView imgTurtle,
      @NonNull LinearLayout lnAudio, @NonNull RecyclerView rvQuestion) {
    this.rootView = rootView;
    this.imgSpeaker = imgSpeaker;
    this.imgTurtle = imgTurtle;
    this.lnAudio = lnAudio;
    this.rvQuestion = rvQuestion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChoseListeningViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent, so the root is neither attached nor given parent-specific
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChoseListeningViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to addView below rather than done by the inflater; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_chose_listening_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChoseListeningViewBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing, keeping its id for the error.
    int id;
    missingId: {
      // Children are resolved in the order imgSpeaker, imgTurtle, lnAudio, rvQuestion; if only
      // rvQuestion is missing, id still holds R.id.rvQuestion at the break and that name goes into
      // the message.
      id = R.id.imgSpeaker;
      AppCompatImageView imgSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (imgSpeaker == null) {
        break missingId;
      }

      id = R.id.imgTurtle;
      AppCompatImageView imgTurtle = ViewBindings.findChildViewById(rootView, id);
      if (imgTurtle == null) {
        break missingId;
      }

      id = R.id.lnAudio;
      LinearLayout lnAudio = ViewBindings.findChildViewById(rootView, id);
      if (lnAudio == null) {
        break missingId;
      }

      id = R.id.rvQuestion;
      RecyclerView rvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (rvQuestion == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, after all lookups, so a wrongly typed root
      // fails with ClassCastException only when every child was found.
      return new LayoutChoseListeningViewBinding((ConstraintLayout) rootView, imgSpeaker, imgTurtle,
          lnAudio, rvQuestion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

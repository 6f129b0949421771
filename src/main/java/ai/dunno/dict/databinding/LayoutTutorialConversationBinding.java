/*
 * Binds the tutorial-conversation layout to typed view fields. inflate builds the tree from
 * R.layout.layout_tutorial_conversation and passes its root to bind. bind finds each required
 * child by ID and hands them to the private constructor. A binding exists only when every lookup
 * succeeds; otherwise bind throws with the first missing ID's resource name.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutTutorialConversationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomTextView appCompatTextView;

  /**
   * This is the same object as rootView, because bind casts the root itself into this field rather
   * than searching for it.
   */
  @NonNull
  public final ConstraintLayout cvConversationTutorial;

  @NonNull
  public final AppCompatImageView imageView4;

  @NonNull
  public final AppCompatImageView imgLanguageTutor;

  @NonNull
  public final AppCompatImageView imgMicTutor;

  @NonNull
  public final CustomTextView tvKeyboardTutor;

  @NonNull
  public final CustomTextView tvLanguageTutor;

  @NonNull
  public final CustomTextView tvMicTutor;

  /**
   * Private so that bind is the only way in, which guarantees every view passed here is non-null.
   */
  private LayoutTutorialConversationBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomTextView appCompatTextView, @NonNull ConstraintLayout cvConversationTutorial,
      @NonNull AppCompatImageView imageView4, @NonNull AppCompatImageView imgLanguageTutor,
      @NonNull AppCompatImageView imgMicTutor, @NonNull CustomTextView tvKeyboardTutor,
      @NonNull CustomTextView tvLanguageTutor, @NonNull CustomTextView tvMicTutor) {
    this.rootView = rootView;
    this.appCompatTextView = appCompatTextView;
    this.cvConversationTutorial = cvConversationTutorial;
    this.imageView4 = imageView4;
    this.imgLanguageTutor = imgLanguageTutor;
    this.imgMicTutor = imgMicTutor;
    this.tvKeyboardTutor = tvKeyboardTutor;
    this.tvLanguageTutor = tvLanguageTutor;
    this.tvMicTutor = tvMicTutor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTutorialConversationBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a parent and is not added to any view
    // group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTutorialConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; addView below does that instead. When
    // attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_tutorial_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTutorialConversationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before the lookup, so a break out of this block leaves id
    // naming the view that was not found.
    missingId: {
      id = R.id.appCompatTextView;
      CustomTextView appCompatTextView = ViewBindings.findChildViewById(rootView, id);
      if (appCompatTextView == null) {
        break missingId;
      }

      // No lookup is done for this field, so a root that is not a ConstraintLayout fails here with
      // ClassCastException rather than the missing-view message.
      ConstraintLayout cvConversationTutorial = (ConstraintLayout) rootView;

      id = R.id.imageView4;
      AppCompatImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.imgLanguageTutor;
      AppCompatImageView imgLanguageTutor = ViewBindings.findChildViewById(rootView, id);
      if (imgLanguageTutor == null) {
        break missingId;
      }

      id = R.id.imgMicTutor;
      AppCompatImageView imgMicTutor = ViewBindings.findChildViewById(rootView, id);
      if (imgMicTutor == null) {
        break missingId;
      }

      id = R.id.tvKeyboardTutor;
      CustomTextView tvKeyboardTutor = ViewBindings.findChildViewById(rootView, id);
      if (tvKeyboardTutor == null) {
        break missingId;
      }

      id = R.id.tvLanguageTutor;
      CustomTextView tvLanguageTutor = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguageTutor == null) {
        break missingId;
      }

      id = R.id.tvMicTutor;
      CustomTextView tvMicTutor = ViewBindings.findChildViewById(rootView, id);
      if (tvMicTutor == null) {
        break missingId;
      }

      // Reached only when all seven child lookups returned a view.
      return new LayoutTutorialConversationBinding((ConstraintLayout) rootView, appCompatTextView,
          cvConversationTutorial, imageView4, imgLanguageTutor, imgMicTutor, tvKeyboardTutor,
          tvLanguageTutor, tvMicTutor);
    }
    // For example, if imgMicTutor is absent, the three lookups before it succeed and id holds
    // R.id.imgMicTutor. The message then names that resource, and the views after it are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

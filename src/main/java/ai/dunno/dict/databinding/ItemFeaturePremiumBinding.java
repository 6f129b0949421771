/*
 * Gives typed access to the item_feature_premium layout: a ConstraintLayout root with two
 * Guidelines and nine TextViews as required children. inflate builds the tree and passes it to
 * bind. bind checks the eleven IDs in a fixed order and calls the private constructor only when
 * every one is found, so no field of a returned binding is null. A missing child stops bind at
 * that ID and throws a NullPointerException naming it.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemFeaturePremiumBinding implements ViewBinding {
  /**
   * Private and returned by getRoot typed as ConstraintLayout; the cast in bind enforces that
   * type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guidelines are looked up like any other child, so a layout without them fails bind even though
   * they only serve as constraint anchors.
   */
  @NonNull
  public final Guideline guideline10;

  @NonNull
  public final Guideline guideline11;

  @NonNull
  public final TextView tvAds;

  @NonNull
  public final TextView tvCheckGrammar;

  @NonNull
  public final TextView tvConversation;

  @NonNull
  public final TextView tvHandWriteOffline;

  @NonNull
  public final TextView tvHandWritePractice;

  @NonNull
  public final TextView tvSyncNote;

  @NonNull
  public final TextView tvTitleTab1;

  @NonNull
  public final TextView tvTranslateImageOffline;

  @NonNull
  public final TextView tvUnlockTopic;

  /**
   * Private so that only bind creates instances, once all eleven references are known to be
   * non-null.
   */
  private ItemFeaturePremiumBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline10, @NonNull Guideline guideline11, @NonNull TextView tvAds,
      @NonNull TextView tvCheckGrammar, @NonNull TextView tvConversation,
      @NonNull TextView tvHandWriteOffline, @NonNull TextView tvHandWritePractice,
      @NonNull TextView tvSyncNote, @NonNull TextView tvTitleTab1,
      @NonNull TextView tvTranslateImageOffline, @NonNull TextView tvUnlockTopic) {
    this.rootView = rootView;
    this.guideline10 = guideline10;
    this.guideline11 = guideline11;
    this.tvAds = tvAds;
    this.tvCheckGrammar = tvCheckGrammar;
    this.tvConversation = tvConversation;
    this.tvHandWriteOffline = tvHandWriteOffline;
    this.tvHandWritePractice = tvHandWritePractice;
    this.tvSyncNote = tvSyncNote;
    this.tvTitleTab1 = tvTitleTab1;
    this.tvTranslateImageOffline = tvTranslateImageOffline;
    this.tvUnlockTopic = tvUnlockTopic;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeaturePremiumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeaturePremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that parent only supplies layout params; the root is attached below with
    // addView, so the returned binding wraps the ConstraintLayout rather than parent.
    View root = inflater.inflate(R.layout.item_feature_premium, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeaturePremiumBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // The break leaves id on the first failed lookup. For example, if only tvSyncNote is absent,
    // seven lookups pass and the message ends with id/tvSyncNote.
    missingId: {
      id = R.id.guideline10;
      Guideline guideline10 = ViewBindings.findChildViewById(rootView, id);
      if (guideline10 == null) {
        break missingId;
      }

      id = R.id.guideline11;
      Guideline guideline11 = ViewBindings.findChildViewById(rootView, id);
      if (guideline11 == null) {
        break missingId;
      }

      id = R.id.tvAds;
      TextView tvAds = ViewBindings.findChildViewById(rootView, id);
      if (tvAds == null) {
        break missingId;
      }

      id = R.id.tvCheckGrammar;
      TextView tvCheckGrammar = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckGrammar == null) {
        break missingId;
      }

      id = R.id.tvConversation;
      TextView tvConversation = ViewBindings.findChildViewById(rootView, id);
      if (tvConversation == null) {
        break missingId;
      }

      id = R.id.tvHandWriteOffline;
      TextView tvHandWriteOffline = ViewBindings.findChildViewById(rootView, id);
      if (tvHandWriteOffline == null) {
        break missingId;
      }

      id = R.id.tvHandWritePractice;
      TextView tvHandWritePractice = ViewBindings.findChildViewById(rootView, id);
      if (tvHandWritePractice == null) {
        break missingId;
      }

      id = R.id.tvSyncNote;
      TextView tvSyncNote = ViewBindings.findChildViewById(rootView, id);
      if (tvSyncNote == null) {
        break missingId;
      }

      id = R.id.tvTitleTab1;
      TextView tvTitleTab1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleTab1 == null) {
        break missingId;
      }

      id = R.id.tvTranslateImageOffline;
      TextView tvTranslateImageOffline = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslateImageOffline == null) {
        break missingId;
      }

      id = R.id.tvUnlockTopic;
      TextView tvUnlockTopic = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlockTopic == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null; a root of another type throws
      // ClassCastException.
      return new ItemFeaturePremiumBinding((ConstraintLayout) rootView, guideline10, guideline11,
          tvAds, tvCheckGrammar, tvConversation, tvHandWriteOffline, tvHandWritePractice,
          tvSyncNote, tvTitleTab1, tvTranslateImageOffline, tvUnlockTopic);
    }
    // getResourceName turns the held ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

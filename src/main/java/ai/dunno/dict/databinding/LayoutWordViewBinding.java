/*
 * Binds the word-view layout to typed fields; its CoordinatorLayout root holds three image views,
 * a LinearLayout and a RecyclerView. inflate creates the tree from R.layout.layout_word_view, and
 * bind resolves the five children by ID in a fixed order, throwing with the first missing ID. The
 * root doubles as coordinatorParent.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutWordViewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * This is the same object as rootView, assigned by casting rather than by lookup.
   */
  @NonNull
  public final CoordinatorLayout coordinatorParent;

  @NonNull
  public final AppCompatImageView imgDontKnowWordView;

  @NonNull
  public final AppCompatImageView imgKnowWordView;

  @NonNull
  public final AppCompatImageView imgNotSureWordView;

  @NonNull
  public final LinearLayout lnHide;

  @NonNull
  public final RecyclerView rvWordData;

  /**
   * Only bind calls this, and only after every child view has been found.
   */
  private LayoutWordViewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorParent,
      @NonNull AppCompatImageView imgDontKnowWordView,
      @NonNull AppCompatImageView imgKnowWordView, @NonNull AppCompatImageView imgNotSureWordView,
      @NonNull LinearLayout lnHide, @NonNull RecyclerView rvWordData) {
    this.rootView = rootView;
    this.coordinatorParent = coordinatorParent;
    this.imgDontKnowWordView = imgDontKnowWordView;
    this.imgKnowWordView = imgKnowWordView;
    this.imgNotSureWordView = imgNotSureWordView;
    this.lnHide = lnHide;
    this.rvWordData = rvWordData;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWordViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWordViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView rather than by the inflater; passing attachToParent true with
    // a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_word_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWordViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // This cast runs before any ID is stored, so a root that is not a CoordinatorLayout fails
      // with ClassCastException instead of the missing-view message.
      CoordinatorLayout coordinatorParent = (CoordinatorLayout) rootView;

      id = R.id.imgDontKnowWordView;
      AppCompatImageView imgDontKnowWordView = ViewBindings.findChildViewById(rootView, id);
      if (imgDontKnowWordView == null) {
        break missingId;
      }

      id = R.id.imgKnowWordView;
      AppCompatImageView imgKnowWordView = ViewBindings.findChildViewById(rootView, id);
      if (imgKnowWordView == null) {
        break missingId;
      }

      id = R.id.imgNotSureWordView;
      AppCompatImageView imgNotSureWordView = ViewBindings.findChildViewById(rootView, id);
      if (imgNotSureWordView == null) {
        break missingId;
      }

      // The search matches by ID only, so a view with this ID that is not a LinearLayout fails
      // with ClassCastException at this assignment.
      id = R.id.lnHide;
      LinearLayout lnHide = ViewBindings.findChildViewById(rootView, id);
      if (lnHide == null) {
        break missingId;
      }

      id = R.id.rvWordData;
      RecyclerView rvWordData = ViewBindings.findChildViewById(rootView, id);
      if (rvWordData == null) {
        break missingId;
      }

      return new LayoutWordViewBinding((CoordinatorLayout) rootView, coordinatorParent,
          imgDontKnowWordView, imgKnowWordView, imgNotSureWordView, lnHide, rvWordData);
    }
    // For example, if only rvWordData is absent, the four lookups before it succeed, id still
    // holds R.id.rvWordData, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the update-interval dialog layout, holding a button, a text view, an image and the
 * container under a ConstraintLayout root. inflate produces the view and bind fills the fields,
 * resolving five children by ID and taking the container directly from the root. A missing child
 * ends bind with NullPointerException naming its ID, so a returned instance has every field set.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogUpdateIntervalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnBuyNow;

  /**
   * Typed as AppCompatTextView, not as a button class, matching the view found by btn_watch_ad.
   */
  @NonNull
  public final AppCompatTextView btnWatchAd;

  @NonNull
  public final AppCompatImageView ivDialogLimitFree;

  /**
   * Set from rootView in bind instead of being looked up, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout layoutDialogLimitContainer;

  @NonNull
  public final AppCompatTextView tvSorry;

  @NonNull
  public final AppCompatTextView tvUpdate;

  private DialogUpdateIntervalBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnBuyNow, @NonNull AppCompatTextView btnWatchAd,
      @NonNull AppCompatImageView ivDialogLimitFree,
      @NonNull ConstraintLayout layoutDialogLimitContainer, @NonNull AppCompatTextView tvSorry,
      @NonNull AppCompatTextView tvUpdate) {
    this.rootView = rootView;
    this.btnBuyNow = btnBuyNow;
    this.btnWatchAd = btnWatchAd;
    this.ivDialogLimitFree = ivDialogLimitFree;
    this.layoutDialogLimitContainer = layoutDialogLimitContainer;
    this.tvSorry = tvSorry;
    this.tvUpdate = tvUpdate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateIntervalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateIntervalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind receives the layout root; when attachToParent is true the
    // view is attached afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.dialog_update_interval, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateIntervalBinding bind(@NonNull View rootView) {
    // Keeps the last ID checked, so that after a break it names the missing view.
    int id;
    // Checks btn_buy_now, btn_watch_ad and iv_dialog_limit_free, then takes the container from the
    // root, then checks tv_sorry and tv_update; the first null stops the sequence.
    missingId: {
      id = R.id.btn_buy_now;
      AppCompatButton btnBuyNow = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyNow == null) {
        break missingId;
      }

      id = R.id.btn_watch_ad;
      AppCompatTextView btnWatchAd = ViewBindings.findChildViewById(rootView, id);
      if (btnWatchAd == null) {
        break missingId;
      }

      id = R.id.iv_dialog_limit_free;
      AppCompatImageView ivDialogLimitFree = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogLimitFree == null) {
        break missingId;
      }

      // The container is the root view itself.
      ConstraintLayout layoutDialogLimitContainer = (ConstraintLayout) rootView;

      // Because the container is taken without a lookup, it cannot trigger a break, so only the
      // five looked-up IDs can appear in the error message.
      id = R.id.tv_sorry;
      AppCompatTextView tvSorry = ViewBindings.findChildViewById(rootView, id);
      if (tvSorry == null) {
        break missingId;
      }

      id = R.id.tv_update;
      AppCompatTextView tvUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdate == null) {
        break missingId;
      }

      // rootView is passed twice in effect, once as the root and once through
      // layoutDialogLimitContainer.
      return new DialogUpdateIntervalBinding((ConstraintLayout) rootView, btnBuyNow, btnWatchAd,
          ivDialogLimitFree, layoutDialogLimitContainer, tvSorry, tvUpdate);
    }
    // For example, if tv_sorry is absent, id still holds R.id.tv_sorry and its resource name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the bsdf_pronounce layout to typed, non-null view fields. The inflate overloads create the
 * root and pass it to bind, which looks up seven children by id in a fixed order. The first
 * missing child ends the lookups with a NullPointerException naming its resource. Otherwise the
 * result holds every view together with the ConstraintLayout root that getRoot() returns.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BsdfPronounceBinding implements ViewBinding {
  /**
   * Kept private; callers reach it only through getRoot(), which returns the ConstraintLayout type
   * rather than plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btnPlay;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ProgressBar pgLoading;

  @NonNull
  public final TextView tvPlaceHolder;

  @NonNull
  public final TextView tvPronounce;

  @NonNull
  public final TextView tvUK;

  @NonNull
  public final TextView tvUS;

  /**
   * Private, so instances come only from bind after all seven lookups have returned non-null
   * views.
   */
  private BsdfPronounceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btnPlay, @NonNull FrameLayout frameLayout,
      @NonNull ProgressBar pgLoading, @NonNull TextView tvPlaceHolder, @NonNull TextView tvPronounce,
      @NonNull TextView tvUK, @NonNull TextView tvUS) {
    this.rootView = rootView;
    this.btnPlay = btnPlay;
    this.frameLayout = frameLayout;
    this.pgLoading = pgLoading;
    this.tvPlaceHolder = tvPlaceHolder;
    this.tvPronounce = tvPronounce;
    this.tvUK = tvUK;
    this.tvUS = tvUS;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsdfPronounceBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so no container layout parameters are applied
    // to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsdfPronounceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, so bind receives the inflated root itself whether
    // or not it is added to parent.
    View root = inflater.inflate(R.layout.bsdf_pronounce, parent, false);
    if (attachToParent) {
      // When attachToParent is true parent must be non-null, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsdfPronounceBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnPlay;
      AppCompatImageView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.pgLoading;
      // The view with this id must be a ProgressBar or subclass, or the assignment throws
      // ClassCastException instead of the missing-view error.
      ProgressBar pgLoading = ViewBindings.findChildViewById(rootView, id);
      if (pgLoading == null) {
        break missingId;
      }

      id = R.id.tvPlaceHolder;
      TextView tvPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceHolder == null) {
        break missingId;
      }

      id = R.id.tvPronounce;
      TextView tvPronounce = ViewBindings.findChildViewById(rootView, id);
      if (tvPronounce == null) {
        break missingId;
      }

      id = R.id.tvUK;
      TextView tvUK = ViewBindings.findChildViewById(rootView, id);
      if (tvUK == null) {
        break missingId;
      }

      id = R.id.tvUS;
      TextView tvUS = ViewBindings.findChildViewById(rootView, id);
      if (tvUS == null) {
        break missingId;
      }

      // Cast to ConstraintLayout only after every lookup succeeds, so a missing child is always
      // reported before a wrong root type.
      return new BsdfPronounceBinding((ConstraintLayout) rootView, btnPlay, frameLayout, pgLoading,
          tvPlaceHolder, tvPronounce, tvUK, tvUS);
    }
    // id names the first view not found: if btnPlay, frameLayout and pgLoading resolve but
    // tvPlaceHolder does not, the message uses tvPlaceHolder's resource name and the remaining
    // lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

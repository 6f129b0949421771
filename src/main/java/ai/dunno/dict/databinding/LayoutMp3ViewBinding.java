/*
 * Wraps the MP3 layout, which holds a Lottie animation view and a circular progress bar from the
 * mikhaellopez library. inflate builds the tree from R.layout.layout_mp3_view and passes its root
 * to bind. bind finds both views by ID, or throws if either one is missing, so a binding always
 * holds both views.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

public final class LayoutMp3ViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView lottieAnim;

  @NonNull
  public final CircularProgressBar progressBar;

  private LayoutMp3ViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView lottieAnim, @NonNull CircularProgressBar progressBar) {
    this.rootView = rootView;
    this.lottieAnim = lottieAnim;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMp3ViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMp3ViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout root while parent, if
    // given, supplies layout params.
    View root = inflater.inflate(R.layout.layout_mp3_view, parent, false);
    // This needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMp3ViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.lottieAnim;
      LottieAnimationView lottieAnim = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnim == null) {
        break missingId;
      }

      // The resource ID is progress_bar while the field is progressBar, so searching the layout
      // for one name will not find the other.
      id = R.id.progress_bar;
      CircularProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new LayoutMp3ViewBinding((ConstraintLayout) rootView, lottieAnim, progressBar);
    }
    // id holds the first of the two IDs that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

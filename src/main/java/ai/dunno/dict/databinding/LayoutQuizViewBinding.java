/*
 * Gives typed access to the four views of the quiz layout. inflate builds
 * R.layout.layout_quiz_view, and bind looks up rvAnswer, switchOut, tvCheck and tvWord under the
 * root, in that order. It builds the binding only when all four are found and otherwise throws
 * with the name of the first missing id.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;
import ai.dunno.dict.lockscreen.view.CustomSwitchButton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutQuizViewBinding implements ViewBinding {
  /**
   * Same object as the root passed to bind, which must be a CoordinatorLayout for the cast in bind
   * to succeed.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView rvAnswer;

  @NonNull
  public final CustomSwitchButton switchOut;

  @NonNull
  public final CustomTextView tvCheck;

  @NonNull
  public final CustomTextView tvWord;

  private LayoutQuizViewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView rvAnswer, @NonNull CustomSwitchButton switchOut,
      @NonNull CustomTextView tvCheck, @NonNull CustomTextView tvWord) {
    this.rootView = rootView;
    this.rvAnswer = rvAnswer;
    this.switchOut = switchOut;
    this.tvCheck = tvCheck;
    this.tvWord = tvWord;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQuizViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuizViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens through addView below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_quiz_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQuizViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is set before each lookup, so after a break it names the view that failed; if tvCheck and
    // tvWord are both missing, only tvCheck is reported.
    missingId: {
      id = R.id.rvAnswer;
      RecyclerView rvAnswer = ViewBindings.findChildViewById(rootView, id);
      if (rvAnswer == null) {
        break missingId;
      }

      id = R.id.switchOut;
      CustomSwitchButton switchOut = ViewBindings.findChildViewById(rootView, id);
      if (switchOut == null) {
        break missingId;
      }

      id = R.id.tvCheck;
      CustomTextView tvCheck = ViewBindings.findChildViewById(rootView, id);
      if (tvCheck == null) {
        break missingId;
      }

      id = R.id.tvWord;
      CustomTextView tvWord = ViewBindings.findChildViewById(rootView, id);
      if (tvWord == null) {
        break missingId;
      }

      // The root is cast only after all four lookups, so a root of the wrong type throws
      // ClassCastException once its children have all been found.
      return new LayoutQuizViewBinding((CoordinatorLayout) rootView, rvAnswer, switchOut, tvCheck,
          tvWord);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

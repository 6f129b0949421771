/*
 * Binds a LinearLayout root holding an EasyFlipView and two included layouts, back and front, each
 * wrapped in its own nested binding. bind looks up the back view, the flip view and the front view
 * in that order. It turns each included root into a LayoutFlashcardBackBinding or
 * LayoutFlashcardFrontBinding before moving on, and throws naming the first id that is missing.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wajahatkarim3.easyflipview.EasyFlipView;

public final class FragmentFlashcardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutFlashcardBackBinding back;

  @NonNull
  public final EasyFlipView flipView;

  @NonNull
  public final LayoutFlashcardFrontBinding front;

  private FragmentFlashcardBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutFlashcardBackBinding back, @NonNull EasyFlipView flipView,
      @NonNull LayoutFlashcardFrontBinding front) {
    this.rootView = rootView;
    this.back = back;
    this.flipView = flipView;
    this.front = front;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFlashcardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFlashcardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_flashcard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFlashcardBinding bind(@NonNull View rootView) {
    // id holds the view id being looked up, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.back;
      // Found as a plain View because it is only passed on to LayoutFlashcardBackBinding.bind,
      // which returns the nested binding stored in back.
      View back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }
      // Runs before flipView is looked up, so anything this nested bind throws surfaces ahead of a
      // missing flipView.
      LayoutFlashcardBackBinding binding_back = LayoutFlashcardBackBinding.bind(back);

      id = R.id.flipView;
      EasyFlipView flipView = ViewBindings.findChildViewById(rootView, id);
      if (flipView == null) {
        break missingId;
      }

      id = R.id.front;
      View front = ViewBindings.findChildViewById(rootView, id);
      if (front == null) {
        break missingId;
      }
      LayoutFlashcardFrontBinding binding_front = LayoutFlashcardFrontBinding.bind(front);

      // Stores the nested bindings, not the raw back and front views; callers reach those views
      // through back and front.
      return new FragmentFlashcardBinding((LinearLayout) rootView, binding_back, flipView,
          binding_front);
    }
    // If back and flipView are found but front is not, id still holds front and the message gives
    // its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

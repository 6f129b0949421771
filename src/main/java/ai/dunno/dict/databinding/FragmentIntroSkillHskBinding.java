/*
 * Binds the fragment_intro_skill_hsk layout: a ConstraintLayout root holding a NestedScrollView, a
 * LinearLayout and two TextViews, each looked up by ID in bind. inflate builds the tree and
 * delegates to bind. bind either returns a binding holding all four views or throws a
 * NullPointerException naming the first ID it could not find.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentIntroSkillHskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * R.id.constraintContent is a ConstraintLayout in fragment_hsk, but here it must be a
   * NestedScrollView. IDs are shared across layouts, so the type only has to match this layout.
   */
  @NonNull
  public final NestedScrollView constraintContent;

  @NonNull
  public final LinearLayout lnContent;

  @NonNull
  public final TextView tvIntroduction;

  @NonNull
  public final TextView tvStart;

  private FragmentIntroSkillHskBinding(@NonNull ConstraintLayout rootView,
      @NonNull NestedScrollView constraintContent, @NonNull LinearLayout lnContent,
      @NonNull TextView tvIntroduction, @NonNull TextView tvStart) {
    this.rootView = rootView;
    this.constraintContent = constraintContent;
    this.lnContent = lnContent;
    this.tvIntroduction = tvIntroduction;
    this.tvStart = tvStart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIntroSkillHskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIntroSkillHskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater give the root matching layout parameters without
    // attaching it; attaching happens below only on request, which then requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_intro_skill_hsk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIntroSkillHskBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order, and each stores its ID first. If lnContent is missing, id is
      // R.id.lnContent at the break, and tvIntroduction and tvStart are never searched.
      id = R.id.constraintContent;
      NestedScrollView constraintContent = ViewBindings.findChildViewById(rootView, id);
      if (constraintContent == null) {
        break missingId;
      }

      id = R.id.lnContent;
      LinearLayout lnContent = ViewBindings.findChildViewById(rootView, id);
      if (lnContent == null) {
        break missingId;
      }

      id = R.id.tvIntroduction;
      TextView tvIntroduction = ViewBindings.findChildViewById(rootView, id);
      if (tvIntroduction == null) {
        break missingId;
      }

      id = R.id.tvStart;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentIntroSkillHskBinding((ConstraintLayout) rootView, constraintContent,
          lnContent, tvIntroduction, tvStart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

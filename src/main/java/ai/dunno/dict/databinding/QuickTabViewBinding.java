/*
 * Wraps the quick_tab_view layout, a RelativeLayout holding a tab indicator view and a title text
 * view, and exposes both as public final fields. Inflation goes through bind, which looks up the
 * indicator first and then the title under the root. The first absent view stops the lookups and
 * raises a NullPointerException with that ID's resource name, so a returned binding has both
 * fields set.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class QuickTabViewBinding implements ViewBinding {
  private final RelativeLayout rootView;

  /**
   * Typed as a plain View, so any view class with this ID satisfies the lookup; only View methods
   * are available without a cast.
   */
  public final View tabIndicator;

  public final CustomTextView tvTabTitle;

  private QuickTabViewBinding(RelativeLayout rootView, View tabIndicator,
      CustomTextView tvTabTitle) {
    this.rootView = rootView;
    this.tabIndicator = tabIndicator;
    this.tvTabTitle = tvTabTitle;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static QuickTabViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static QuickTabViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so this call returns the root; when attachToParent is true, parent must
    // be non-null for the addView below.
    View root = inflater.inflate(R.layout.quick_tab_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static QuickTabViewBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.tab_indicator;
      View tabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabIndicator == null) {
        break missingId;
      }

      id = R.id.tv_tab_title;
      CustomTextView tvTabTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTabTitle == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException even after both
      // lookups succeeded.
      return new QuickTabViewBinding((RelativeLayout) rootView, tabIndicator, tvTabTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

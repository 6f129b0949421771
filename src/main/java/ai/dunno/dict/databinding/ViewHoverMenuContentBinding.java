/*
 * Wraps the view_hover_menu_content layout, a LinearLayout root that contains a TabViewChatHead
 * and a FrameLayout content area, and exposes the root again as container. Inflation goes through
 * bind, which casts the root to get container, then looks up tabselector and
 * view_content_container under it. The first absent ID ends the lookups with a
 * NullPointerException carrying its resource name. A returned binding therefore has non-null
 * fields, and container is the same object as getRoot.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.new_chathead.view.TabViewChatHead;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewHoverMenuContentBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Same LinearLayout as rootView, not a child view.
   */
  public final LinearLayout container;

  public final TabViewChatHead tabselector;

  /**
   * Exposed as a FrameLayout, so ViewGroup methods such as addView are available on it without a
   * cast.
   */
  public final FrameLayout viewContentContainer;

  private ViewHoverMenuContentBinding(LinearLayout rootView,
      LinearLayout container, TabViewChatHead tabselector,
      FrameLayout viewContentContainer) {
    this.rootView = rootView;
    this.container = container;
    this.tabselector = tabselector;
    this.viewContentContainer = viewContentContainer;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ViewHoverMenuContentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ViewHoverMenuContentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_hover_menu_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewHoverMenuContentBinding bind(View rootView) {
    int id;
    missingId: {
      // Taken from the root by a cast rather than a lookup, because the child search does not
      // check the root itself; a root that is not a LinearLayout throws ClassCastException here.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.tabselector;
      TabViewChatHead tabselector = ViewBindings.findChildViewById(rootView, id);
      if (tabselector == null) {
        break missingId;
      }

      id = R.id.view_content_container;
      FrameLayout viewContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewContentContainer == null) {
        break missingId;
      }

      return new ViewHoverMenuContentBinding((LinearLayout) rootView, container, tabselector,
          viewContentContainer);
    }
    // For example, if tabselector is present but view_content_container is not, id holds
    // R.id.view_content_container and the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

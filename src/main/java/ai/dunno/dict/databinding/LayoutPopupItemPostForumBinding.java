/*
 * Wraps the popup layout for a forum post item in typed fields. The layout has a LinearLayout
 * root, a nested ConstraintLayout, two AppCompatImageViews, four LinearLayouts and three divider
 * Views. inflate builds the tree from R.layout.layout_popup_item_post_forum and passes its root to
 * bind. bind looks up all ten child views in a fixed order and throws on the first one missing. So
 * a binding exists only for a tree that holds every view, and callers can show or hide the rows
 * freely without null checks.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutPopupItemPostForumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout constraintContent;

  @NonNull
  public final AppCompatImageView imgDelete;

  @NonNull
  public final AppCompatImageView imgReport;

  /**
   * One of four LinearLayouts under the root; rootView is a different LinearLayout.
   */
  @NonNull
  public final LinearLayout lnBlock;

  @NonNull
  public final LinearLayout lnDelete;

  @NonNull
  public final LinearLayout lnEdit;

  @NonNull
  public final LinearLayout lnReport;

  /**
   * The three divider fields are plain Views, so only View methods are available on them without a
   * cast.
   */
  @NonNull
  public final View viewDivider1;

  @NonNull
  public final View viewDivider2;

  @NonNull
  public final View viewDividerBlock;

  private LayoutPopupItemPostForumBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout constraintContent, @NonNull AppCompatImageView imgDelete,
      @NonNull AppCompatImageView imgReport, @NonNull LinearLayout lnBlock,
      @NonNull LinearLayout lnDelete, @NonNull LinearLayout lnEdit, @NonNull LinearLayout lnReport,
      @NonNull View viewDivider1, @NonNull View viewDivider2, @NonNull View viewDividerBlock) {
    this.rootView = rootView;
    this.constraintContent = constraintContent;
    this.imgDelete = imgDelete;
    this.imgReport = imgReport;
    this.lnBlock = lnBlock;
    this.lnDelete = lnDelete;
    this.lnEdit = lnEdit;
    this.lnReport = lnReport;
    this.viewDivider1 = viewDivider1;
    this.viewDivider2 = viewDivider2;
    this.viewDividerBlock = viewDividerBlock;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPopupItemPostForumBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is left unattached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPopupItemPostForumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but false gives the root layout params from parent and returns the
    // root itself, so bind searches the right view.
    View root = inflater.inflate(R.layout.layout_popup_item_post_forum, parent, false);
    // attachToParent true requires a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPopupItemPostForumBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step assigns id before the lookup, so a break leaves the first missing ID in the order
    // constraintContent to viewDividerBlock.
    missingId: {
      id = R.id.constraintContent;
      ConstraintLayout constraintContent = ViewBindings.findChildViewById(rootView, id);
      if (constraintContent == null) {
        break missingId;
      }

      id = R.id.imgDelete;
      AppCompatImageView imgDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgDelete == null) {
        break missingId;
      }

      id = R.id.imgReport;
      AppCompatImageView imgReport = ViewBindings.findChildViewById(rootView, id);
      if (imgReport == null) {
        break missingId;
      }

      id = R.id.lnBlock;
      LinearLayout lnBlock = ViewBindings.findChildViewById(rootView, id);
      if (lnBlock == null) {
        break missingId;
      }

      id = R.id.lnDelete;
      LinearLayout lnDelete = ViewBindings.findChildViewById(rootView, id);
      if (lnDelete == null) {
        break missingId;
      }

      id = R.id.lnEdit;
      LinearLayout lnEdit = ViewBindings.findChildViewById(rootView, id);
      if (lnEdit == null) {
        break missingId;
      }

      id = R.id.lnReport;
      LinearLayout lnReport = ViewBindings.findChildViewById(rootView, id);
      if (lnReport == null) {
        break missingId;
      }

      id = R.id.viewDivider1;
      View viewDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider1 == null) {
        break missingId;
      }

      id = R.id.viewDivider2;
      View viewDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider2 == null) {
        break missingId;
      }

      id = R.id.viewDividerBlock;
      View viewDividerBlock = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerBlock == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new LayoutPopupItemPostForumBinding((LinearLayout) rootView, constraintContent,
          imgDelete, imgReport, lnBlock, lnDelete, lnEdit, lnReport, viewDivider1, viewDivider2,
          viewDividerBlock);
    }
    // The resource name is used so the exception names the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

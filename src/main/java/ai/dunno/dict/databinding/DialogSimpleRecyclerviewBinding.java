/*
 * Binds the simple list dialog layout: two Buttons, a RelativeLayout content area, a RecyclerView
 * and a CustomTextView header under a CoordinatorLayout root. The inflate overloads build the view
 * hierarchy and bind resolves every child by ID, either returning a fully populated binding or
 * throwing NullPointerException for the first ID that is absent.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogSimpleRecyclerviewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnAccept;

  @NonNull
  public final Button btnCancel;

  /**
   * Holds a RelativeLayout found by the constraintContent ID.
   */
  @NonNull
  public final RelativeLayout constraintContent;

  @NonNull
  public final RecyclerView rvSimple;

  @NonNull
  public final CustomTextView tvHeader;

  private DialogSimpleRecyclerviewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button btnAccept, @NonNull Button btnCancel,
      @NonNull RelativeLayout constraintContent, @NonNull RecyclerView rvSimple,
      @NonNull CustomTextView tvHeader) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnCancel = btnCancel;
    this.constraintContent = constraintContent;
    this.rvSimple = rvSimple;
    this.tvHeader = tvHeader;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSimpleRecyclerviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSimpleRecyclerviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that the returned view is the layout root; the manual addView needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_simple_recyclerview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSimpleRecyclerviewBinding bind(@NonNull View rootView) {
    // Tracks the ID under test so the failure path can report which view was missing.
    int id;
    // Order of checks is btnAccept, btnCancel, constraintContent, rvSimple, tvHeader; the first
    // null ends the block, and the remaining IDs are not examined.
    missingId: {
      id = R.id.btnAccept;
      Button btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.constraintContent;
      // findChildViewById searches the whole subtree below rootView, so this view is found whether
      // or not it sits inside other containers.
      RelativeLayout constraintContent = ViewBindings.findChildViewById(rootView, id);
      if (constraintContent == null) {
        break missingId;
      }

      id = R.id.rvSimple;
      RecyclerView rvSimple = ViewBindings.findChildViewById(rootView, id);
      if (rvSimple == null) {
        break missingId;
      }

      id = R.id.tvHeader;
      CustomTextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      // The cast requires a CoordinatorLayout root; a different top element throws
      // ClassCastException here.
      return new DialogSimpleRecyclerviewBinding((CoordinatorLayout) rootView, btnAccept, btnCancel,
          constraintContent, rvSimple, tvHeader);
    }
    // For example, a layout without rvSimple that has all three earlier views produces a message
    // built from the resource name of R.id.rvSimple.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the six child views of the fragment_interacted layout: a RecyclerView, a
 * SwipeRefreshLayout, a RelativeLayout, an image view and two CustomTextView fields, all under a
 * ConstraintLayout root. inflate creates the tree and calls bind. bind finds each view by ID in a
 * fixed order and builds the binding only when all six are present. Otherwise it throws a
 * NullPointerException naming the first absent ID.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentInteractedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivPlaceHolder;

  /**
   * Declared as RelativeLayout, so the view under R.id.placeHolder must be one, or bind fails with
   * ClassCastException on assignment.
   */
  @NonNull
  public final RelativeLayout placeHolder;

  @NonNull
  public final RecyclerView rvPostInteract;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  @NonNull
  public final CustomTextView tvHolderHint;

  @NonNull
  public final CustomTextView tvPlaceHolder;

  private FragmentInteractedBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivPlaceHolder, @NonNull RelativeLayout placeHolder,
      @NonNull RecyclerView rvPostInteract, @NonNull SwipeRefreshLayout swipeToRefresh,
      @NonNull CustomTextView tvHolderHint, @NonNull CustomTextView tvPlaceHolder) {
    this.rootView = rootView;
    this.ivPlaceHolder = ivPlaceHolder;
    this.placeHolder = placeHolder;
    this.rvPostInteract = rvPostInteract;
    this.swipeToRefresh = swipeToRefresh;
    this.tvHolderHint = tvHolderHint;
    this.tvPlaceHolder = tvPlaceHolder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInteractedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInteractedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout parameters here; the view is added to it below, and
    // only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_interacted, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInteractedBinding bind(@NonNull View rootView) {
    // id outlives the labeled block so the throw below can report which lookup failed.
    int id;
    missingId: {
      // Some IDs are snake_case while the fields are camelCase. The R.id constant must match
      // the ID in the layout, whatever the field is called.
      id = R.id.iv_place_holder;
      AppCompatImageView ivPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaceHolder == null) {
        break missingId;
      }

      id = R.id.placeHolder;
      RelativeLayout placeHolder = ViewBindings.findChildViewById(rootView, id);
      if (placeHolder == null) {
        break missingId;
      }

      id = R.id.rvPostInteract;
      RecyclerView rvPostInteract = ViewBindings.findChildViewById(rootView, id);
      if (rvPostInteract == null) {
        break missingId;
      }

      id = R.id.swipeToRefresh;
      SwipeRefreshLayout swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefresh == null) {
        break missingId;
      }

      // If tv_holder_hint is absent, id equals R.id.tv_holder_hint when the block is left,
      // tv_place_holder is never searched, and the message ends with that snake_case entry name.
      id = R.id.tv_holder_hint;
      CustomTextView tvHolderHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHolderHint == null) {
        break missingId;
      }

      id = R.id.tv_place_holder;
      CustomTextView tvPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceHolder == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of another class throws ClassCastException
      // even after all six lookups succeed.
      return new FragmentInteractedBinding((ConstraintLayout) rootView, ivPlaceHolder, placeHolder,
          rvPostInteract, swipeToRefresh, tvHolderHint, tvPlaceHolder);
    }
    // The failing ID is turned into its resource name, so the message names the view rather than
    // giving its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the history bottom-sheet layout to typed fields, so callers reach its toolbar, back image,
 * placeholder group, MyRecyclerView and text views without repeated lookups. Both inflate
 * overloads end in bind, which looks up each required child by id in a fixed order. It either
 * builds the holder or throws, naming the first id it could not find. Callers then hand getRoot to
 * a container and use the public fields.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.MyRecyclerView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * All fields are final and set only by the private constructor, so an instance exists only once
 * bind has found every required child.
 */
public final class BsdfHistoryHskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constrainToolbar;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final AppCompatImageView imgPlaceHolder;

  @NonNull
  public final LinearLayout lnPlaceHolder;

  @NonNull
  public final MyRecyclerView rvHistory;

  @NonNull
  public final TextView tvPlaceHolder;

  @NonNull
  public final TextView tvToolbar;

  private BsdfHistoryHskBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constrainToolbar, @NonNull AppCompatImageView imgBack,
      @NonNull AppCompatImageView imgPlaceHolder, @NonNull LinearLayout lnPlaceHolder,
      @NonNull MyRecyclerView rvHistory, @NonNull TextView tvPlaceHolder,
      @NonNull TextView tvToolbar) {
    this.rootView = rootView;
    this.constrainToolbar = constrainToolbar;
    this.imgBack = imgBack;
    this.imgPlaceHolder = imgPlaceHolder;
    this.lnPlaceHolder = lnPlaceHolder;
    this.rvHistory = rvHistory;
    this.tvPlaceHolder = tvPlaceHolder;
    this.tvToolbar = tvToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsdfHistoryHskBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsdfHistoryHskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here so that bind sees the tree before it joins the parent; the
    // addView below does the attaching afterwards.
    View root = inflater.inflate(R.layout.bsdf_history_hsk, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsdfHistoryHskBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block to the throw. For example, if constrainToolbar is
    // found but imgBack is not, id holds imgBack's id and only that view is named.
    missingId: {
      id = R.id.constrainToolbar;
      ConstraintLayout constrainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (constrainToolbar == null) {
        break missingId;
      }

      id = R.id.imgBack;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imgPlaceHolder;
      AppCompatImageView imgPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (imgPlaceHolder == null) {
        break missingId;
      }

      id = R.id.lnPlaceHolder;
      LinearLayout lnPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (lnPlaceHolder == null) {
        break missingId;
      }

      id = R.id.rvHistory;
      MyRecyclerView rvHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvHistory == null) {
        break missingId;
      }

      id = R.id.tvPlaceHolder;
      TextView tvPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceHolder == null) {
        break missingId;
      }

      id = R.id.tvToolbar;
      TextView tvToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, or ClassCastException is
      // thrown.
      return new BsdfHistoryHskBinding((ConstraintLayout) rootView, constrainToolbar, imgBack,
          imgPlaceHolder, lnPlaceHolder, rvHistory, tvPlaceHolder, tvToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the bsdf_tips layout, whose root CoordinatorLayout is itself exposed as the coordinator
 * field. Alongside it are a close image, a toolbar LinearLayout, another RelativeLayout, a
 * TabLayout, a RecyclerView, two TextViews and a placeholder group. bind casts the root first,
 * then looks up the eleven child ids in order, building the binding only when every one is
 * present. The first missing id is reported by name in a NullPointerException. Both inflate
 * overloads end in bind.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

public final class BsdfTipsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Same object as rootView, since bind passes the cast root for both; it does not come from a
   * child lookup.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivPlaceHolder;

  @NonNull
  public final LinearLayout lnToolbar;

  @NonNull
  public final RelativeLayout placeHolder;

  @NonNull
  public final RelativeLayout relativeLayout2;

  @NonNull
  public final RecyclerView rvTips;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvBsDesc;

  @NonNull
  public final TextView tvBsLabel;

  @NonNull
  public final CustomTextView tvHolderHint;

  @NonNull
  public final CustomTextView tvPlaceHolder;

  /**
   * Private; only bind calls it, passing the root twice along with eleven views it has checked for
   * null.
   */
  private BsdfTipsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinator, @NonNull AppCompatImageView ivClose,
      @NonNull AppCompatImageView ivPlaceHolder, @NonNull LinearLayout lnToolbar,
      @NonNull RelativeLayout placeHolder, @NonNull RelativeLayout relativeLayout2,
      @NonNull RecyclerView rvTips, @NonNull TabLayout tabLayout, @NonNull TextView tvBsDesc,
      @NonNull TextView tvBsLabel, @NonNull CustomTextView tvHolderHint,
      @NonNull CustomTextView tvPlaceHolder) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.ivClose = ivClose;
    this.ivPlaceHolder = ivPlaceHolder;
    this.lnToolbar = lnToolbar;
    this.placeHolder = placeHolder;
    this.relativeLayout2 = relativeLayout2;
    this.rvTips = rvTips;
    this.tabLayout = tabLayout;
    this.tvBsDesc = tvBsDesc;
    this.tvBsLabel = tvBsLabel;
    this.tvHolderHint = tvHolderHint;
    this.tvPlaceHolder = tvPlaceHolder;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsdfTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so parent contributes layout parameters only, then adds the root
   * itself if attachToParent is true; that path needs a non-null parent.
   */
  @NonNull
  public static BsdfTipsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.bsdf_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsdfTipsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The cast happens before any lookup and outside the missing-id path. A root that is not a
      // CoordinatorLayout therefore throws ClassCastException at once rather than a missing-view
      // error.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_place_holder;
      AppCompatImageView ivPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaceHolder == null) {
        break missingId;
      }

      id = R.id.lnToolbar;
      LinearLayout lnToolbar = ViewBindings.findChildViewById(rootView, id);
      if (lnToolbar == null) {
        break missingId;
      }

      id = R.id.placeHolder;
      RelativeLayout placeHolder = ViewBindings.findChildViewById(rootView, id);
      if (placeHolder == null) {
        break missingId;
      }

      id = R.id.relativeLayout2;
      RelativeLayout relativeLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout2 == null) {
        break missingId;
      }

      id = R.id.rv_tips;
      RecyclerView rvTips = ViewBindings.findChildViewById(rootView, id);
      if (rvTips == null) {
        break missingId;
      }

      // R.id.tab_layout is also used by the top-comment binding. findChildViewById searches only
      // under this root, so the shared id does not clash.
      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_bs_desc;
      TextView tvBsDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvBsDesc == null) {
        break missingId;
      }

      id = R.id.tv_bs_label;
      TextView tvBsLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBsLabel == null) {
        break missingId;
      }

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

      // coordinator is passed twice, filling both rootView and the public coordinator field.
      return new BsdfTipsBinding(coordinator, coordinator, ivClose, ivPlaceHolder, lnToolbar,
          placeHolder, relativeLayout2, rvTips, tabLayout, tvBsDesc, tvBsLabel, tvHolderHint,
          tvPlaceHolder);
    }
    // Example: if ivClose is present but iv_place_holder is absent, id holds R.id.iv_place_holder
    // and the nine later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

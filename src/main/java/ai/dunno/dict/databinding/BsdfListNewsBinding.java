/*
 * Binds the news list bottom-sheet layout to typed fields: an ads container, close and image
 * views, a RecyclerView, a title, and a nested PlaceHolderBinding for an included placeholder
 * layout. Inflation leads to bind, which resolves each child in order. The included layout is
 * found as a plain View and bound through PlaceHolderBinding.bind before the remaining lookups
 * continue. Any missing required view stops binding with an exception naming its id.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BsdfListNewsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout adsView;

  @NonNull
  public final AppCompatImageView imgClose;

  @NonNull
  public final AppCompatImageView imgTodai;

  /**
   * Unlike the other fields this is a binding object for the included layout, not a view; its
   * inner views are reached through it.
   */
  @NonNull
  public final PlaceHolderBinding layoutPlaceHolder;

  @NonNull
  public final RelativeLayout relaContent;

  @NonNull
  public final RecyclerView rvData;

  @NonNull
  public final TextView tvTitle;

  private BsdfListNewsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout adsView, @NonNull AppCompatImageView imgClose,
      @NonNull AppCompatImageView imgTodai, @NonNull PlaceHolderBinding layoutPlaceHolder,
      @NonNull RelativeLayout relaContent, @NonNull RecyclerView rvData,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.adsView = adsView;
    this.imgClose = imgClose;
    this.imgTodai = imgTodai;
    this.layoutPlaceHolder = layoutPlaceHolder;
    this.relaContent = relaContent;
    this.rvData = rvData;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsdfListNewsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsdfListNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached; the parent only shapes layout params, and addView below attaches only
    // when asked.
    View root = inflater.inflate(R.layout.bsdf_list_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsdfListNewsBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.adsView;
      LinearLayout adsView = ViewBindings.findChildViewById(rootView, id);
      if (adsView == null) {
        break missingId;
      }

      id = R.id.imgClose;
      AppCompatImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.imgTodai;
      AppCompatImageView imgTodai = ViewBindings.findChildViewById(rootView, id);
      if (imgTodai == null) {
        break missingId;
      }

      // The included layout is looked up by its id as a generic View, because its own binding, not
      // this class, holds its inner views.
      id = R.id.layout_place_holder;
      View layoutPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlaceHolder == null) {
        break missingId;
      }
      // Runs before relaContent, rvData and tvTitle are looked up; if it throws, those lookups
      // never happen.
      PlaceHolderBinding binding_layoutPlaceHolder = PlaceHolderBinding.bind(layoutPlaceHolder);

      id = R.id.relaContent;
      RelativeLayout relaContent = ViewBindings.findChildViewById(rootView, id);
      if (relaContent == null) {
        break missingId;
      }

      id = R.id.rvData;
      RecyclerView rvData = ViewBindings.findChildViewById(rootView, id);
      if (rvData == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Passes the nested binding rather than the raw view, and casts the root to
      // ConstraintLayout, which throws ClassCastException for any other root type.
      return new BsdfListNewsBinding((ConstraintLayout) rootView, adsView, imgClose, imgTodai,
          binding_layoutPlaceHolder, relaContent, rvData, tvTitle);
    }
    // Reached only through a break; id then holds the first missing child's id, whose resource
    // name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the bsdf_view_image_list layout. inflate produces the tree and bind collects four child
 * views plus a nested PlaceHolderBinding built from an included sub-layout. bind checks the ids in
 * a fixed order, binds the nested layout as soon as its view is found, and builds the instance
 * only once every lookup succeeds. A missing id ends bind with an exception naming that id.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BsdfViewImageListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout constraintToolbar;

  @NonNull
  public final AppCompatImageView imgClose;

  /**
   * A binding object rather than a view. The place-holder views are reached through its own
   * fields, and its root is the view found under the layout_place_holder id.
   */
  @NonNull
  public final PlaceHolderBinding layoutPlaceHolder;

  @NonNull
  public final RecyclerView rvImage;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so every instance comes from bind with all lookups already done. The constructor
   * needs no checks.
   */
  private BsdfViewImageListBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout constraintToolbar, @NonNull AppCompatImageView imgClose,
      @NonNull PlaceHolderBinding layoutPlaceHolder, @NonNull RecyclerView rvImage,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.constraintToolbar = constraintToolbar;
    this.imgClose = imgClose;
    this.layoutPlaceHolder = layoutPlaceHolder;
    this.rvImage = rvImage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsdfViewImageListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsdfViewImageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the returned view is this layout's root, which bind
    // expects. parent only shapes its layout params, and adding to parent is a separate step.
    View root = inflater.inflate(R.layout.bsdf_view_image_list, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsdfViewImageListBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.constraintToolbar;
      ConstraintLayout constraintToolbar = ViewBindings.findChildViewById(rootView, id);
      if (constraintToolbar == null) {
        break missingId;
      }

      id = R.id.imgClose;
      AppCompatImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.layout_place_holder;
      // Kept as a plain View because it is handed straight to PlaceHolderBinding.bind instead of
      // being stored.
      View layoutPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlaceHolder == null) {
        break missingId;
      }
      // The nested bind runs before rvImage and tvTitle are checked, so its result, including any
      // failure it raises, comes before theirs.
      PlaceHolderBinding binding_layoutPlaceHolder = PlaceHolderBinding.bind(layoutPlaceHolder);

      id = R.id.rvImage;
      RecyclerView rvImage = ViewBindings.findChildViewById(rootView, id);
      if (rvImage == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException after every
      // lookup has already passed.
      return new BsdfViewImageListBinding((RelativeLayout) rootView, constraintToolbar, imgClose,
          binding_layoutPlaceHolder, rvImage, tvTitle);
    }
    // id still holds the failing lookup. A missing rvImage, for example, produces "Missing
    // required view with ID: " followed by a name of the form package:id/rvImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_detail layout: a RelativeLayout root holding a FrameLayout container and an
 * included ads banner, which gets its own nested binding. inflate produces the view tree, and bind
 * looks up container first and then the banner include. If either is missing, bind throws with the
 * resource name of the first missing id.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LayoutAdsBannerBinding layoutAdsBanner;

  private ActivityDetailBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout container,
      @NonNull LayoutAdsBannerBinding layoutAdsBanner) {
    this.rootView = rootView;
    this.container = container;
    this.layoutAdsBanner = layoutAdsBanner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here. It is attached below when requested, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetailBinding bind(@NonNull View rootView) {
    // Leaves the block holding the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.layout_ads_banner;
      View layout_ads_banner = ViewBindings.findChildViewById(rootView, id);
      if (layout_ads_banner == null) {
        break missingId;
      }
      // Built only after the include was found. Any check on the banner's inner views happens
      // inside LayoutAdsBannerBinding.bind and fails from there.
      LayoutAdsBannerBinding layoutAdsBanner = LayoutAdsBannerBinding.bind(layout_ads_banner);

      // The cast assumes the layout root is a RelativeLayout; a different root type throws
      // ClassCastException here.
      return new ActivityDetailBinding((RelativeLayout) rootView, container, layoutAdsBanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

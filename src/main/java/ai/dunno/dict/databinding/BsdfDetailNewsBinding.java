/*
 * Binds the bsdf_detail_news layout, a ConstraintLayout tree holding a WebView, a
 * NestedScrollView, two images, a title, a bottom LinearLayout and four included sub-layouts.
 * inflate builds the tree and hands its root to bind. bind resolves each child by id, wraps each
 * of the four included layouts in its own binding class, and throws naming the first id it cannot
 * find. The root is stored twice, as the private root and as the public coordinator field, and
 * both refer to the same object.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BsdfDetailNewsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout contentSv;

  /**
   * Same object as the root: bind sets it from rootView instead of looking it up, so it can never
   * be reported missing.
   */
  @NonNull
  public final ConstraintLayout coordinator;

  @NonNull
  public final AppCompatImageView imgClose;

  @NonNull
  public final AppCompatImageView imgTodai;

  /**
   * This field and the other three included layouts hold binding objects rather than raw views, so
   * callers reach the included children through them.
   */
  @NonNull
  public final LayoutAdsBannerBinding layoutAds;

  @NonNull
  public final LayoutAudioBinding layoutAudio;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final LayoutFastSearchBinding layoutFastSearch;

  @NonNull
  public final PlaceHolderBinding layoutPlaceHolder;

  @NonNull
  public final NestedScrollView nestedSv;

  @NonNull
  public final WebView newsWv;

  @NonNull
  public final TextView tvTitle;

  private BsdfDetailNewsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout contentSv, @NonNull ConstraintLayout coordinator,
      @NonNull AppCompatImageView imgClose, @NonNull AppCompatImageView imgTodai,
      @NonNull LayoutAdsBannerBinding layoutAds, @NonNull LayoutAudioBinding layoutAudio,
      @NonNull LinearLayout layoutBottom, @NonNull LayoutFastSearchBinding layoutFastSearch,
      @NonNull PlaceHolderBinding layoutPlaceHolder, @NonNull NestedScrollView nestedSv,
      @NonNull WebView newsWv, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.contentSv = contentSv;
    this.coordinator = coordinator;
    this.imgClose = imgClose;
    this.imgTodai = imgTodai;
    this.layoutAds = layoutAds;
    this.layoutAudio = layoutAudio;
    this.layoutBottom = layoutBottom;
    this.layoutFastSearch = layoutFastSearch;
    this.layoutPlaceHolder = layoutPlaceHolder;
    this.nestedSv = nestedSv;
    this.newsWv = newsWv;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsdfDetailNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsdfDetailNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is deferred to the next lines so inflate returns the layout root, which bind needs.
    View root = inflater.inflate(R.layout.bsdf_detail_news, parent, false);
    // parent must be non-null when this is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsdfDetailNewsBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.content_sv;
      RelativeLayout contentSv = ViewBindings.findChildViewById(rootView, id);
      if (contentSv == null) {
        break missingId;
      }

      // The cast runs after only content_sv has been checked, so a root of another type throws
      // ClassCastException before the remaining lookups.
      ConstraintLayout coordinator = (ConstraintLayout) rootView;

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

      id = R.id.layout_ads;
      // Looked up as a plain View because it is the root of an included layout;
      // LayoutAdsBannerBinding.bind then handles that layout's own children, so a failure there
      // comes from that class and not from the throw below.
      View layoutAds = ViewBindings.findChildViewById(rootView, id);
      if (layoutAds == null) {
        break missingId;
      }
      LayoutAdsBannerBinding binding_layoutAds = LayoutAdsBannerBinding.bind(layoutAds);

      // Same two-step pattern as layout_ads: find the included root by id, then bind it with its
      // own class; the fast search and placeholder includes repeat it.
      id = R.id.layout_audio;
      View layoutAudio = ViewBindings.findChildViewById(rootView, id);
      if (layoutAudio == null) {
        break missingId;
      }
      LayoutAudioBinding binding_layoutAudio = LayoutAudioBinding.bind(layoutAudio);

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_fast_search;
      View layoutFastSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutFastSearch == null) {
        break missingId;
      }
      LayoutFastSearchBinding binding_layoutFastSearch
          = LayoutFastSearchBinding.bind(layoutFastSearch);

      id = R.id.layout_place_holder;
      View layoutPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlaceHolder == null) {
        break missingId;
      }
      PlaceHolderBinding binding_layoutPlaceHolder = PlaceHolderBinding.bind(layoutPlaceHolder);

      id = R.id.nested_sv;
      NestedScrollView nestedSv = ViewBindings.findChildViewById(rootView, id);
      if (nestedSv == null) {
        break missingId;
      }

      id = R.id.news_wv;
      WebView newsWv = ViewBindings.findChildViewById(rootView, id);
      if (newsWv == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all eleven id lookups pass; rootView is passed twice, once as the root
      // and once as coordinator.
      return new BsdfDetailNewsBinding((ConstraintLayout) rootView, contentSv, coordinator,
          imgClose, imgTodai, binding_layoutAds, binding_layoutAudio, layoutBottom,
          binding_layoutFastSearch, binding_layoutPlaceHolder, nestedSv, newsWv, tvTitle);
    }
    // id holds the failing lookup: if the WebView is absent, id is R.id.news_wv and the message
    // ends in :id/news_wv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the views of the bsdf_youglish layout in one object with typed final fields: an ad
 * container, a back icon, a top bar, a label and a web view. Callers can then reach these views
 * without repeated lookups. Either inflate overload builds the layout and hands its root to bind.
 * bind resolves each required child by id and constructs the instance, and it can also be called
 * on a view tree the caller inflated itself. getRoot returns the ConstraintLayout that bind
 * checked and cast.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BsdfYouglishBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout adsView;

  @NonNull
  public final AppCompatImageView ivBackNotebook;

  @NonNull
  public final RelativeLayout layoutTop;

  @NonNull
  public final TextView tvBsLabel;

  @NonNull
  public final WebView webView;

  /**
   * Private, so instances come only from bind, which has already rejected every null lookup before
   * calling this.
   */
  private BsdfYouglishBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout adsView,
      @NonNull AppCompatImageView ivBackNotebook, @NonNull RelativeLayout layoutTop,
      @NonNull TextView tvBsLabel, @NonNull WebView webView) {
    this.rootView = rootView;
    this.adsView = adsView;
    this.ivBackNotebook = ivBackNotebook;
    this.layoutTop = layoutTop;
    this.tvBsLabel = tvBsLabel;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsdfYouglishBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout parameters from a container and is
    // attached nowhere, so the caller must add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsdfYouglishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, even when the caller wants attaching. The inflater still
    // uses parent for layout parameters, but it returns the layout root rather than parent, which
    // is the view bind must receive.
    View root = inflater.inflate(R.layout.bsdf_youglish, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because it is dereferenced here
      // without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsdfYouglishBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.adsView;
      LinearLayout adsView = ViewBindings.findChildViewById(rootView, id);
      if (adsView == null) {
        break missingId;
      }

      id = R.id.iv_back_notebook;
      AppCompatImageView ivBackNotebook = ViewBindings.findChildViewById(rootView, id);
      if (ivBackNotebook == null) {
        break missingId;
      }

      id = R.id.layout_top;
      RelativeLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.tv_bs_label;
      TextView tvBsLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBsLabel == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout; any other root type
      // throws ClassCastException instead of the missing-view error.
      return new BsdfYouglishBinding((ConstraintLayout) rootView, adsView, ivBackNotebook,
          layoutTop, tvBsLabel, webView);
    }
    // getResourceName turns the numeric id of the first missing view into its full name. For
    // example, a layout without the web view fails with a message naming id/webView, which points
    // straight at the layout element to restore.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

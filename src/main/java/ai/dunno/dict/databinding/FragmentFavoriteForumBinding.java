/*
 * Provides the views under a CoordinatorLayout root: a SwipeRefreshLayout, the rvPostFavorite
 * RecyclerView, a title TextView and a placeholder RelativeLayout with its image, text and hint
 * views. Both inflate methods load fragment_favorite_forum and delegate to bind. bind resolves the
 * seven child views in a fixed order and throws a NullPointerException naming the first id it
 * cannot find. The placeholder views and the list are all required, so a returned binding holds
 * every one of them non-null.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentFavoriteForumBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatImageView ivPlaceHolder;

  @NonNull
  public final RelativeLayout placeHolder;

  @NonNull
  public final RecyclerView rvPostFavorite;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  @NonNull
  public final CustomTextView tvHolderHint;

  @NonNull
  public final CustomTextView tvPlaceHolder;

  @NonNull
  public final TextView tvTitle;

  private FragmentFavoriteForumBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatImageView ivPlaceHolder, @NonNull RelativeLayout placeHolder,
      @NonNull RecyclerView rvPostFavorite, @NonNull SwipeRefreshLayout swipeToRefresh,
      @NonNull CustomTextView tvHolderHint, @NonNull CustomTextView tvPlaceHolder,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivPlaceHolder = ivPlaceHolder;
    this.placeHolder = placeHolder;
    this.rvPostFavorite = rvPostFavorite;
    this.swipeToRefresh = swipeToRefresh;
    this.tvHolderHint = tvHolderHint;
    this.tvPlaceHolder = tvPlaceHolder;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoriteForumBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavoriteForumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends only layout params here; attaching is done by addView below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_favorite_forum, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoriteForumBinding bind(@NonNull View rootView) {
    // id holds the view id being looked up, reported if that view is missing.
    int id;
    missingId: {
      // The ids mix snake_case and camelCase, e.g. iv_place_holder beside rvPostFavorite. Each
      // lookup uses the id exactly as spelled in R.id.
      id = R.id.iv_place_holder;
      // A view found under this id that is not an AppCompatImageView fails the implicit cast with
      // ClassCastException.
      AppCompatImageView ivPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaceHolder == null) {
        break missingId;
      }

      id = R.id.placeHolder;
      RelativeLayout placeHolder = ViewBindings.findChildViewById(rootView, id);
      if (placeHolder == null) {
        break missingId;
      }

      id = R.id.rvPostFavorite;
      RecyclerView rvPostFavorite = ViewBindings.findChildViewById(rootView, id);
      if (rvPostFavorite == null) {
        break missingId;
      }

      // The SwipeRefreshLayout is checked right after the list, so a missing swipeToRefresh is
      // reported before any of the text views.
      id = R.id.swipeToRefresh;
      SwipeRefreshLayout swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefresh == null) {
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

      // tvTitle is the only plain TextView; the other two text views must be CustomTextView
      // instances.
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast requires a CoordinatorLayout; any other root type throws ClassCastException.
      return new FragmentFavoriteForumBinding((CoordinatorLayout) rootView, ivPlaceHolder,
          placeHolder, rvPostFavorite, swipeToRefresh, tvHolderHint, tvPlaceHolder, tvTitle);
    }
    // For example, if iv_place_holder, placeHolder and rvPostFavorite resolve but swipeToRefresh
    // does not, id still holds swipeToRefresh and the message gives its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

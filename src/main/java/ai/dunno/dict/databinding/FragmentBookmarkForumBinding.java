/*
 * Binds the forum bookmark fragment layout. Under a CoordinatorLayout root it holds a
 * SwipeRefreshLayout, a RecyclerView, a RelativeLayout group, an image, two CustomTextViews and a
 * TextView title. Both inflate overloads produce the view hierarchy and pass it to bind, which
 * resolves the seven children by ID in a fixed order. bind returns a binding whose fields are all
 * non-null, or throws NullPointerException naming the first ID it cannot find. The fields are
 * final and set once by the private constructor, so a binding keeps referring to the same views
 * for its whole life.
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

public final class FragmentBookmarkForumBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatImageView ivPlaceHolder;

  /**
   * Holds the RelativeLayout found by the placeHolder ID.
   */
  @NonNull
  public final RelativeLayout placeHolder;

  @NonNull
  public final RecyclerView rvPostMark;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  @NonNull
  public final CustomTextView tvHolderHint;

  @NonNull
  public final CustomTextView tvPlaceHolder;

  /**
   * A plain TextView, unlike the two CustomTextView fields, so only TextView methods are available
   * through it.
   */
  @NonNull
  public final TextView tvTitle;

  private FragmentBookmarkForumBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatImageView ivPlaceHolder, @NonNull RelativeLayout placeHolder,
      @NonNull RecyclerView rvPostMark, @NonNull SwipeRefreshLayout swipeToRefresh,
      @NonNull CustomTextView tvHolderHint, @NonNull CustomTextView tvPlaceHolder,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivPlaceHolder = ivPlaceHolder;
    this.placeHolder = placeHolder;
    this.rvPostMark = rvPostMark;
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
  public static FragmentBookmarkForumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookmarkForumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that the returned view is the layout root and not
    // parent; parent is still used for layout params, and it must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_bookmark_forum, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookmarkForumBinding bind(@NonNull View rootView) {
    // Declared before the labeled block so that its value after a break identifies the view that
    // was not found.
    int id;
    // The checks run in order: iv_place_holder, placeHolder, rvPostMark, swipeToRefresh,
    // tv_holder_hint, tv_place_holder, tvTitle. The first null exits, so later IDs go unchecked.
    missingId: {
      id = R.id.iv_place_holder;
      // findChildViewById searches every descendant of rootView, so views nested inside
      // placeHolder or swipeToRefresh are still resolved from the root.
      AppCompatImageView ivPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaceHolder == null) {
        break missingId;
      }

      id = R.id.placeHolder;
      RelativeLayout placeHolder = ViewBindings.findChildViewById(rootView, id);
      if (placeHolder == null) {
        break missingId;
      }

      id = R.id.rvPostMark;
      RecyclerView rvPostMark = ViewBindings.findChildViewById(rootView, id);
      if (rvPostMark == null) {
        break missingId;
      }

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

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a CoordinatorLayout and throws
      // ClassCastException otherwise.
      return new FragmentBookmarkForumBinding((CoordinatorLayout) rootView, ivPlaceHolder,
          placeHolder, rvPostMark, swipeToRefresh, tvHolderHint, tvPlaceHolder, tvTitle);
    }
    // For example, if all views up to rvPostMark exist but swipeToRefresh does not, id holds
    // R.id.swipeToRefresh and its qualified resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to R.layout.fragment_home_forum, whose root must be a CoordinatorLayout: a
 * post RecyclerView, a SwipeRefreshLayout, a placeholder container with its image and two
 * CustomTextView texts, and a title. The inflate overloads inflate the layout and pass the root to
 * bind. bind looks up the seven children in turn and stops at the first one missing with a
 * NullPointerException naming its id. On success, all seven children and the root go to the
 * private constructor.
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

public final class FragmentHomeForumBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatImageView ivPlaceHolder;

  @NonNull
  public final RelativeLayout placeHolder;

  @NonNull
  public final RecyclerView rvPostHome;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  @NonNull
  public final CustomTextView tvHolderHint;

  @NonNull
  public final CustomTextView tvPlaceHolder;

  @NonNull
  public final TextView tvTitle;

  private FragmentHomeForumBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatImageView ivPlaceHolder, @NonNull RelativeLayout placeHolder,
      @NonNull RecyclerView rvPostHome, @NonNull SwipeRefreshLayout swipeToRefresh,
      @NonNull CustomTextView tvHolderHint, @NonNull CustomTextView tvPlaceHolder,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivPlaceHolder = ivPlaceHolder;
    this.placeHolder = placeHolder;
    this.rvPostHome = rvPostHome;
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
  public static FragmentHomeForumBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeForumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here makes inflate return the layout root itself, so bind can cast it; a
    // requested attach follows and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home_forum, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeForumBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.iv_place_holder;
      // A null result means no view under rootView has this id; the break skips the remaining
      // lookups.
      AppCompatImageView ivPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaceHolder == null) {
        break missingId;
      }

      id = R.id.placeHolder;
      RelativeLayout placeHolder = ViewBindings.findChildViewById(rootView, id);
      if (placeHolder == null) {
        break missingId;
      }

      id = R.id.rvPostHome;
      RecyclerView rvPostHome = ViewBindings.findChildViewById(rootView, id);
      if (rvPostHome == null) {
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

      // Throws ClassCastException if the layout root is not a CoordinatorLayout, after all seven
      // lookups have already passed.
      return new FragmentHomeForumBinding((CoordinatorLayout) rootView, ivPlaceHolder, placeHolder,
          rvPostHome, swipeToRefresh, tvHolderHint, tvPlaceHolder, tvTitle);
    }
    // id keeps the last attempted lookup; for example, if rvPostHome is missing, ivPlaceHolder and
    // placeHolder were found and the message names R.id.rvPostHome.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

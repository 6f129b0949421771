/*
 * Binds the six child views of the fragment_top_user_forum layout, whose root is a
 * CoordinatorLayout containing a RecyclerView, a TabLayout, a placeholder group and a title, to
 * final typed fields. The inflate overloads inflate the layout unattached, add it to a parent on
 * request and pass the root to bind, which looks each view up in order and returns a binding only
 * when all are found.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

public final class FragmentTopUserForumBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatImageView ivPlaceHolder;

  @NonNull
  public final RelativeLayout placeHolder;

  @NonNull
  public final RecyclerView rvTopUser;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final CustomTextView tvPlaceHolder;

  @NonNull
  public final TextView tvTitle;

  private FragmentTopUserForumBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatImageView ivPlaceHolder, @NonNull RelativeLayout placeHolder,
      @NonNull RecyclerView rvTopUser, @NonNull TabLayout tabLayout,
      @NonNull CustomTextView tvPlaceHolder, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivPlaceHolder = ivPlaceHolder;
    this.placeHolder = placeHolder;
    this.rvTopUser = rvTopUser;
    this.tabLayout = tabLayout;
    this.tvPlaceHolder = tvPlaceHolder;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTopUserForumBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the caller must add the returned root to a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTopUserForumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the returned view as the layout's root for bind's cast, while a
    // non-null parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_top_user_forum, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTopUserForumBinding bind(@NonNull View rootView) {
    // On the first missing view the block is left with id holding that view's ID.
    int id;
    missingId: {
      // iv_place_holder and tv_place_holder use snake_case resource names while the other IDs
      // match their field names exactly.
      id = R.id.iv_place_holder;
      AppCompatImageView ivPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaceHolder == null) {
        break missingId;
      }

      id = R.id.placeHolder;
      RelativeLayout placeHolder = ViewBindings.findChildViewById(rootView, id);
      if (placeHolder == null) {
        break missingId;
      }

      id = R.id.rvTopUser;
      RecyclerView rvTopUser = ViewBindings.findChildViewById(rootView, id);
      if (rvTopUser == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      // The layout's tabLayout element must be a Material TabLayout or subclass, or this
      // assignment throws ClassCastException.
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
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

      // Reached only when all six lookups succeeded; a root that is not a CoordinatorLayout throws
      // ClassCastException here.
      return new FragmentTopUserForumBinding((CoordinatorLayout) rootView, ivPlaceHolder,
          placeHolder, rvTopUser, tabLayout, tvPlaceHolder, tvTitle);
    }
    // id still holds the first ID whose lookup failed, turned into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of R.layout.fragment_forum so callers can use the avatar,
 * the icon views, the badge and post texts, the tab strip and the pager without doing their own
 * lookups. Both inflate overloads inflate the layout and pass its root to bind. bind finds each of
 * the thirteen child views by id and hands them, with the root, to the private constructor. Every
 * field is final, so a binding keeps the views found at bind time. If a view is missing, or the
 * root is not a ConstraintLayout, bind throws instead of returning a partial binding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FragmentForumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView imgAvatar;

  @NonNull
  public final AppCompatImageView imgFilter;

  @NonNull
  public final AppCompatImageView imgNotification;

  @NonNull
  public final AppCompatImageView imgOffline;

  @NonNull
  public final AppCompatImageView imgOnline;

  @NonNull
  public final AppCompatImageView imgSearch;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivCrowns;

  @NonNull
  public final RelativeLayout layoutLogoBack;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvBadge;

  @NonNull
  public final TextView tvPost;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private, so instances come only from bind, which passes a non-null value for every argument.
   */
  private FragmentForumBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView imgAvatar, @NonNull AppCompatImageView imgFilter,
      @NonNull AppCompatImageView imgNotification, @NonNull AppCompatImageView imgOffline,
      @NonNull AppCompatImageView imgOnline, @NonNull AppCompatImageView imgSearch,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivCrowns,
      @NonNull RelativeLayout layoutLogoBack, @NonNull TabLayout tabLayout,
      @NonNull TextView tvBadge, @NonNull TextView tvPost, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.imgAvatar = imgAvatar;
    this.imgFilter = imgFilter;
    this.imgNotification = imgNotification;
    this.imgOffline = imgOffline;
    this.imgOnline = imgOnline;
    this.imgSearch = imgSearch;
    this.ivBack = ivBack;
    this.ivCrowns = ivCrowns;
    this.layoutLogoBack = layoutLogoBack;
    this.tabLayout = tabLayout;
    this.tvBadge = tvBadge;
    this.tvPost = tvPost;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForumBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so no parent supplies layout params and the returned root
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build matching layout params, and attachToRoot
    // stays false so that inflate returns the layout's own root rather than the parent; attaching
    // is done separately below.
    View root = inflater.inflate(R.layout.fragment_forum, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must not be null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForumBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.imgAvatar;
      // findChildViewById returns null when no view under rootView has this id, and that null
      // routes to the break.
      CircleImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.imgFilter;
      AppCompatImageView imgFilter = ViewBindings.findChildViewById(rootView, id);
      if (imgFilter == null) {
        break missingId;
      }

      id = R.id.imgNotification;
      AppCompatImageView imgNotification = ViewBindings.findChildViewById(rootView, id);
      if (imgNotification == null) {
        break missingId;
      }

      id = R.id.imgOffline;
      AppCompatImageView imgOffline = ViewBindings.findChildViewById(rootView, id);
      if (imgOffline == null) {
        break missingId;
      }

      id = R.id.imgOnline;
      AppCompatImageView imgOnline = ViewBindings.findChildViewById(rootView, id);
      if (imgOnline == null) {
        break missingId;
      }

      id = R.id.imgSearch;
      AppCompatImageView imgSearch = ViewBindings.findChildViewById(rootView, id);
      if (imgSearch == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_crowns;
      AppCompatImageView ivCrowns = ViewBindings.findChildViewById(rootView, id);
      if (ivCrowns == null) {
        break missingId;
      }

      id = R.id.layout_logo_back;
      RelativeLayout layoutLogoBack = ViewBindings.findChildViewById(rootView, id);
      if (layoutLogoBack == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tvBadge;
      TextView tvBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvBadge == null) {
        break missingId;
      }

      id = R.id.tvPost;
      TextView tvPost = ViewBindings.findChildViewById(rootView, id);
      if (tvPost == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout, even when all
      // thirteen children were found.
      return new FragmentForumBinding((ConstraintLayout) rootView, imgAvatar, imgFilter,
          imgNotification, imgOffline, imgOnline, imgSearch, ivBack, ivCrowns, layoutLogoBack,
          tabLayout, tvBadge, tvPost, viewPager);
    }
    // Reached only through a break, so id still holds the lookup that failed; for example, if
    // iv_back is missing, the views before it are skipped over and the message names
    // R.id.iv_back's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

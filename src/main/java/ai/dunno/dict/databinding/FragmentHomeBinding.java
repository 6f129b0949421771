/*
 * Holds typed references to the views of R.layout.fragment_home: a SearchView, a CustomTabLayout,
 * a ViewPager, two RelativeLayout containers, two text views, an avatar and a row of image icons.
 * The inflate overloads inflate the layout and pass its root to bind. bind casts that root to
 * FrameLayout, finds the eighteen children by id in a fixed order and builds the binding through
 * the private constructor. The first lookup that fails stops the sequence with a
 * NullPointerException naming that id, so a caller never receives a binding with null fields.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTabLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Always the same object as rootView, because bind assigns the cast root to it rather than
   * looking up a child; changing one changes the other.
   */
  @NonNull
  public final FrameLayout coordinator;

  @NonNull
  public final CircleImageView imgAvatar;

  @NonNull
  public final AppCompatImageView imgOffline;

  @NonNull
  public final AppCompatImageView imgOnline;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivCamera;

  @NonNull
  public final AppCompatImageView ivCrowns;

  @NonNull
  public final AppCompatImageView ivEdit;

  @NonNull
  public final AppCompatImageView ivHistory;

  @NonNull
  public final AppCompatImageView ivScan;

  @NonNull
  public final AppCompatImageView ivSetting;

  @NonNull
  public final AppCompatImageView ivSpeech;

  @NonNull
  public final RelativeLayout layoutLogoBack;

  @NonNull
  public final RelativeLayout layoutSearch;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final CustomTabLayout tabLayout;

  @NonNull
  public final TextView tvNoteLabel;

  @NonNull
  public final TextView tvSearchingMode;

  @NonNull
  public final ViewPager vpContent;

  /**
   * Receives the root twice, once as rootView and once as coordinator, both from the same cast in
   * bind.
   */
  private FragmentHomeBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout coordinator,
      @NonNull CircleImageView imgAvatar, @NonNull AppCompatImageView imgOffline,
      @NonNull AppCompatImageView imgOnline, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivCamera, @NonNull AppCompatImageView ivCrowns,
      @NonNull AppCompatImageView ivEdit, @NonNull AppCompatImageView ivHistory,
      @NonNull AppCompatImageView ivScan, @NonNull AppCompatImageView ivSetting,
      @NonNull AppCompatImageView ivSpeech, @NonNull RelativeLayout layoutLogoBack,
      @NonNull RelativeLayout layoutSearch, @NonNull SearchView searchView,
      @NonNull CustomTabLayout tabLayout, @NonNull TextView tvNoteLabel,
      @NonNull TextView tvSearchingMode, @NonNull ViewPager vpContent) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.imgAvatar = imgAvatar;
    this.imgOffline = imgOffline;
    this.imgOnline = imgOnline;
    this.ivBack = ivBack;
    this.ivCamera = ivCamera;
    this.ivCrowns = ivCrowns;
    this.ivEdit = ivEdit;
    this.ivHistory = ivHistory;
    this.ivScan = ivScan;
    this.ivSetting = ivSetting;
    this.ivSpeech = ivSpeech;
    this.layoutLogoBack = layoutLogoBack;
    this.layoutSearch = layoutSearch;
    this.searchView = searchView;
    this.tabLayout = tabLayout;
    this.tvNoteLabel = tvNoteLabel;
    this.tvSearchingMode = tvSearchingMode;
    this.vpContent = vpContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no parent layout params and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A false attachToRoot keeps the returned view as the layout root, which is what bind needs to
    // cast and search; a non-null parent still shapes the layout params.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the exception.
    int id;
    missingId: {
      // This cast runs before any id lookup, so a root that is not a FrameLayout fails with
      // ClassCastException before any missing view can be reported.
      FrameLayout coordinator = (FrameLayout) rootView;

      id = R.id.imgAvatar;
      // findChildViewById searches below rootView and returns null if the id is absent; if a view
      // with this id has a different class, the assignment throws ClassCastException instead of
      // taking the break.
      CircleImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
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

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_camera;
      AppCompatImageView ivCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivCamera == null) {
        break missingId;
      }

      id = R.id.iv_crowns;
      AppCompatImageView ivCrowns = ViewBindings.findChildViewById(rootView, id);
      if (ivCrowns == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      AppCompatImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.iv_history;
      AppCompatImageView ivHistory = ViewBindings.findChildViewById(rootView, id);
      if (ivHistory == null) {
        break missingId;
      }

      id = R.id.iv_scan;
      AppCompatImageView ivScan = ViewBindings.findChildViewById(rootView, id);
      if (ivScan == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      AppCompatImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.iv_speech;
      AppCompatImageView ivSpeech = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeech == null) {
        break missingId;
      }

      id = R.id.layout_logo_back;
      RelativeLayout layoutLogoBack = ViewBindings.findChildViewById(rootView, id);
      if (layoutLogoBack == null) {
        break missingId;
      }

      id = R.id.layout_search;
      RelativeLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      // Typed as the app's CustomTabLayout, so the view under tab_layout has to be that class or a
      // subclass for this assignment to succeed.
      CustomTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_note_label;
      TextView tvNoteLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvNoteLabel == null) {
        break missingId;
      }

      id = R.id.tv_searching_mode;
      TextView tvSearchingMode = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchingMode == null) {
        break missingId;
      }

      id = R.id.vp_content;
      ViewPager vpContent = ViewBindings.findChildViewById(rootView, id);
      if (vpContent == null) {
        break missingId;
      }

      // The repeated cast of rootView cannot fail here, since the cast at the top of the block has
      // already succeeded.
      return new FragmentHomeBinding((FrameLayout) rootView, coordinator, imgAvatar, imgOffline,
          imgOnline, ivBack, ivCamera, ivCrowns, ivEdit, ivHistory, ivScan, ivSetting, ivSpeech,
          layoutLogoBack, layoutSearch, searchView, tabLayout, tvNoteLabel, tvSearchingMode,
          vpContent);
    }
    // id holds the lookup that broke out; for example, if everything through iv_setting is found
    // and iv_speech is not, getResourceName resolves R.id.iv_speech for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

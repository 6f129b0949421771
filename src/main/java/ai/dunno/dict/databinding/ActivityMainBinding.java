/*
 * Binds the activity_main layout to typed fields: a LinearLayout, a BottomNavigationView, a
 * CustomViewPager and a nested binding for the included banner layout. inflate creates the view
 * tree and passes its root to bind. bind looks the children up by id in order and stops with a
 * NullPointerException naming the first one it cannot find.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomViewPager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout coordinator;

  /**
   * Holds a binding object rather than a view. bind finds the included layout's root by id and
   * wraps it with LayoutAdsBannerBinding.bind, so the banner's own views are reached through this
   * field.
   */
  @NonNull
  public final LayoutAdsBannerBinding layoutAdsBanner;

  @NonNull
  public final BottomNavigationView navigation;

  @NonNull
  public final CustomViewPager vpMain;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout coordinator,
      @NonNull LayoutAdsBannerBinding layoutAdsBanner,
      @NonNull BottomNavigationView navigation, @NonNull CustomViewPager vpMain) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.layoutAdsBanner = layoutAdsBanner;
    this.navigation = navigation;
    this.vpMain = vpMain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Built without attaching; the optional addView below attaches it, so bind always receives the
    // new root.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.coordinator;
      LinearLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.layout_ads_banner;
      // Looked up as a plain View, because only its presence is checked here; its children are
      // bound by the nested binding created next.
      View layoutAdsBanner = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdsBanner == null) {
        break missingId;
      }
      // Created as soon as the banner root is found, before navigation and vpMain are checked; if
      // either later lookup fails, this object is dropped along with the rest.
      LayoutAdsBannerBinding binding_layoutAdsBanner = LayoutAdsBannerBinding.bind(layoutAdsBanner);

      id = R.id.navigation;
      BottomNavigationView navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }

      id = R.id.vpMain;
      CustomViewPager vpMain = ViewBindings.findChildViewById(rootView, id);
      if (vpMain == null) {
        break missingId;
      }

      // Reached only when all four children were found; the cast needs the root to be a
      // ConstraintLayout.
      return new ActivityMainBinding((ConstraintLayout) rootView, coordinator,
          binding_layoutAdsBanner, navigation, vpMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

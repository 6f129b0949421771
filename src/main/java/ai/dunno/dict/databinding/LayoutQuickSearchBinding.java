/*
 * Gives typed access to the views of the layout_quick_search layout. That layout includes a
 * SearchView, a TabHost with its TabWidget and content frame, several LinearLayout tabs and five
 * RecyclerViews. The inflate overloads inflate the layout and pass its root to bind. bind checks
 * each required id in turn, then hands all the views to the private constructor. A binding is
 * returned only when every view was found; otherwise bind throws with the name of the first
 * missing id.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutQuickSearchBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; no public field refers to the root view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout adsView;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final LinearLayout layoutSearch;

  @NonNull
  public final AppCompatImageView quickIvHistory;

  @NonNull
  public final AppCompatImageView quickIvMic;

  @NonNull
  public final SearchView quickSearchView;

  @NonNull
  public final RecyclerView rvEnEn;

  @NonNull
  public final RecyclerView rvExample;

  @NonNull
  public final RecyclerView rvGrammar;

  @NonNull
  public final RecyclerView rvImage;

  @NonNull
  public final RecyclerView rvWords;

  @NonNull
  public final LinearLayout tabEnEn;

  @NonNull
  public final LinearLayout tabExample;

  @NonNull
  public final LinearLayout tabGrammar;

  @NonNull
  public final TabHost tabHost;

  @NonNull
  public final LinearLayout tabImages;

  @NonNull
  public final LinearLayout tabWord;

  @NonNull
  public final FrameLayout tabcontent;

  @NonNull
  public final TabWidget tabs;

  /**
   * Called only from bind once every lookup has succeeded, so no field is ever null.
   */
  private LayoutQuickSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout adsView, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull LinearLayout layoutSearch, @NonNull AppCompatImageView quickIvHistory,
      @NonNull AppCompatImageView quickIvMic, @NonNull SearchView quickSearchView,
      @NonNull RecyclerView rvEnEn, @NonNull RecyclerView rvExample, @NonNull RecyclerView rvGrammar,
      @NonNull RecyclerView rvImage, @NonNull RecyclerView rvWords, @NonNull LinearLayout tabEnEn,
      @NonNull LinearLayout tabExample, @NonNull LinearLayout tabGrammar, @NonNull TabHost tabHost,
      @NonNull LinearLayout tabImages, @NonNull LinearLayout tabWord,
      @NonNull FrameLayout tabcontent, @NonNull TabWidget tabs) {
    this.rootView = rootView;
    this.adsView = adsView;
    this.coordinatorLayout = coordinatorLayout;
    this.layoutSearch = layoutSearch;
    this.quickIvHistory = quickIvHistory;
    this.quickIvMic = quickIvMic;
    this.quickSearchView = quickSearchView;
    this.rvEnEn = rvEnEn;
    this.rvExample = rvExample;
    this.rvGrammar = rvGrammar;
    this.rvImage = rvImage;
    this.rvWords = rvWords;
    this.tabEnEn = tabEnEn;
    this.tabExample = tabExample;
    this.tabGrammar = tabGrammar;
    this.tabHost = tabHost;
    this.tabImages = tabImages;
    this.tabWord = tabWord;
    this.tabcontent = tabcontent;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQuickSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller must place getRoot() in a view tree
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuickSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflated layout root is returned and bound rather than the
    // parent. The parent only informs the layout params.
    View root = inflater.inflate(R.layout.layout_quick_search, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout, because the constructor call casts it. A different root
   * type fails with ClassCastException only after all the lookups have passed.
   */
  @NonNull
  public static LayoutQuickSearchBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this labeled block, past the return, to the exception. id
    // keeps the value of the lookup that failed.
    missingId: {
      id = R.id.adsView;
      LinearLayout adsView = ViewBindings.findChildViewById(rootView, id);
      if (adsView == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      // Several resource ids here are snake_case, such as layout_search and quick_iv_history,
      // while the fields are camelCase. Lookups always go by the resource id.
      id = R.id.layout_search;
      LinearLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.quick_iv_history;
      AppCompatImageView quickIvHistory = ViewBindings.findChildViewById(rootView, id);
      if (quickIvHistory == null) {
        break missingId;
      }

      id = R.id.quick_iv_mic;
      AppCompatImageView quickIvMic = ViewBindings.findChildViewById(rootView, id);
      if (quickIvMic == null) {
        break missingId;
      }

      id = R.id.quick_search_view;
      SearchView quickSearchView = ViewBindings.findChildViewById(rootView, id);
      if (quickSearchView == null) {
        break missingId;
      }

      id = R.id.rv_en_en;
      RecyclerView rvEnEn = ViewBindings.findChildViewById(rootView, id);
      if (rvEnEn == null) {
        break missingId;
      }

      id = R.id.rv_example;
      RecyclerView rvExample = ViewBindings.findChildViewById(rootView, id);
      if (rvExample == null) {
        break missingId;
      }

      id = R.id.rv_grammar;
      RecyclerView rvGrammar = ViewBindings.findChildViewById(rootView, id);
      if (rvGrammar == null) {
        break missingId;
      }

      id = R.id.rv_image;
      RecyclerView rvImage = ViewBindings.findChildViewById(rootView, id);
      if (rvImage == null) {
        break missingId;
      }

      id = R.id.rv_words;
      RecyclerView rvWords = ViewBindings.findChildViewById(rootView, id);
      if (rvWords == null) {
        break missingId;
      }

      id = R.id.tab_en_en;
      LinearLayout tabEnEn = ViewBindings.findChildViewById(rootView, id);
      if (tabEnEn == null) {
        break missingId;
      }

      id = R.id.tab_example;
      LinearLayout tabExample = ViewBindings.findChildViewById(rootView, id);
      if (tabExample == null) {
        break missingId;
      }

      id = R.id.tab_grammar;
      LinearLayout tabGrammar = ViewBindings.findChildViewById(rootView, id);
      if (tabGrammar == null) {
        break missingId;
      }

      id = R.id.tabHost;
      TabHost tabHost = ViewBindings.findChildViewById(rootView, id);
      if (tabHost == null) {
        break missingId;
      }

      id = R.id.tab_images;
      LinearLayout tabImages = ViewBindings.findChildViewById(rootView, id);
      if (tabImages == null) {
        break missingId;
      }

      id = R.id.tab_word;
      LinearLayout tabWord = ViewBindings.findChildViewById(rootView, id);
      if (tabWord == null) {
        break missingId;
      }

      // This lookup and the next use framework ids from android.R rather than app ids. These are
      // the ids TabHost.setup() looks for when it wires up its tab bar and content frame, so the
      // layout must declare these two views with exactly those ids.
      id = android.R.id.tabcontent;
      FrameLayout tabcontent = ViewBindings.findChildViewById(rootView, id);
      if (tabcontent == null) {
        break missingId;
      }

      id = android.R.id.tabs;
      TabWidget tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      return new LayoutQuickSearchBinding((ConstraintLayout) rootView, adsView, coordinatorLayout,
          layoutSearch, quickIvHistory, quickIvMic, quickSearchView, rvEnEn, rvExample, rvGrammar,
          rvImage, rvWords, tabEnEn, tabExample, tabGrammar, tabHost, tabImages, tabWord, tabcontent,
          tabs);
    }
    // Converts the failing id to its full resource name for the message. If several views are
    // missing, only the first in check order is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

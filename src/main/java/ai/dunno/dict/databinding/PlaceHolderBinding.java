/*
 * Inflates or wraps the place_holder layout, whose root is a ScrollView, and exposes twenty-six of
 * its views as public final fields so callers can reach them without their own lookups. Both
 * inflate overloads end in bind. bind finds each view by ID under the root in a fixed order and
 * stops at the first one it cannot find, throwing a NullPointerException that names that ID. Only
 * when every lookup succeeds does bind call the private constructor, so a returned binding never
 * holds a null view field. The binding keeps no other state, and svPlaceHolder and the private
 * root are the same ScrollView.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;
import ai.dunno.dict.custom.MyCenteredTagView;
import ai.dunno.dict.custom.wrap_layout.NewBaseRecyclerView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

/**
 * Holds references only and changes no view, so the text, visibility and listeners of these views
 * are set by the code that holds the binding.
 */
public final class PlaceHolderBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view passed to bind, cast to ScrollView.
   */
  private final ScrollView rootView;

  public final ImageView btnPausePlay;

  public final AppCompatImageView ivPlaceHolder;

  public final RelativeLayout layoutLoading;

  public final ConstraintLayout layoutRank;

  public final ConstraintLayout layoutTips;

  public final ConstraintLayout layoutTipsControl;

  public final RelativeLayout layoutTrends;

  public final NewBaseRecyclerView rvRankComment;

  /**
   * Same object as rootView, because bind takes it from the root by a cast rather than by a child
   * lookup.
   */
  public final ScrollView svPlaceHolder;

  public final TabLayout tabLayoutPlaceholder;

  public final MyCenteredTagView tagView;

  public final MyCenteredTagView tagViewHistory;

  public final MyCenteredTagView tagViewMore;

  public final CustomTextView tvAction;

  public final CustomTextView tvHistory;

  public final CustomTextView tvHolderHint;

  public final CustomTextView tvMore;

  public final CustomTextView tvPlaceHolder;

  public final CustomTextView tvRankTitle;

  public final CustomTextView tvTipsAnswer;

  public final CustomTextView tvTipsDesc;

  public final TextView tvTipsNext;

  public final TextView tvTipsPage;

  public final TextView tvTipsPrev;

  public final CustomTextView tvTipsTitle;

  public final CustomTextView tvTopTrends;

  /**
   * Private, so instances come only from bind after every field has been found non-null; it just
   * stores the arguments, in the order the fields are declared.
   */
  private PlaceHolderBinding(ScrollView rootView, ImageView btnPausePlay,
      AppCompatImageView ivPlaceHolder, RelativeLayout layoutLoading,
      ConstraintLayout layoutRank, ConstraintLayout layoutTips,
      ConstraintLayout layoutTipsControl, RelativeLayout layoutTrends,
      NewBaseRecyclerView rvRankComment, ScrollView svPlaceHolder,
      TabLayout tabLayoutPlaceholder, MyCenteredTagView tagView,
      MyCenteredTagView tagViewHistory, MyCenteredTagView tagViewMore,
      CustomTextView tvAction, CustomTextView tvHistory,
      CustomTextView tvHolderHint, CustomTextView tvMore,
      CustomTextView tvPlaceHolder, CustomTextView tvRankTitle,
      CustomTextView tvTipsAnswer, CustomTextView tvTipsDesc,
      TextView tvTipsNext, TextView tvTipsPage, TextView tvTipsPrev,
      CustomTextView tvTipsTitle, CustomTextView tvTopTrends) {
    this.rootView = rootView;
    this.btnPausePlay = btnPausePlay;
    this.ivPlaceHolder = ivPlaceHolder;
    this.layoutLoading = layoutLoading;
    this.layoutRank = layoutRank;
    this.layoutTips = layoutTips;
    this.layoutTipsControl = layoutTipsControl;
    this.layoutTrends = layoutTrends;
    this.rvRankComment = rvRankComment;
    this.svPlaceHolder = svPlaceHolder;
    this.tabLayoutPlaceholder = tabLayoutPlaceholder;
    this.tagView = tagView;
    this.tagViewHistory = tagViewHistory;
    this.tagViewMore = tagViewMore;
    this.tvAction = tvAction;
    this.tvHistory = tvHistory;
    this.tvHolderHint = tvHolderHint;
    this.tvMore = tvMore;
    this.tvPlaceHolder = tvPlaceHolder;
    this.tvRankTitle = tvRankTitle;
    this.tvTipsAnswer = tvTipsAnswer;
    this.tvTipsDesc = tvTipsDesc;
    this.tvTipsNext = tvTipsNext;
    this.tvTipsPage = tvTipsPage;
    this.tvTipsPrev = tvTipsPrev;
    this.tvTipsTitle = tvTipsTitle;
    this.tvTopTrends = tvTopTrends;
  }

  /**
   * Overrides with the covariant ScrollView type, so callers can use ScrollView methods on the
   * root without a cast.
   */
  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attaching. With a null parent, LayoutInflater does not apply the
   * root's layout_ attributes, so a caller that adds the root somewhere must supply layout
   * parameters.
   */
  public static PlaceHolderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PlaceHolderBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the call returns the new root, which bind needs,
    // rather than the parent. A given parent still lets LayoutInflater build matching layout
    // parameters for the root.
    View root = inflater.inflate(R.layout.place_holder, parent, false);
    // Attaching is done here by hand after inflation; when attachToParent is true, parent must be
    // non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    // The binding is returned whether or not the root was attached.
    return bind(root);
  }

  /**
   * Works on a view already inflated from this layout. The view must be a ScrollView, or the casts
   * below throw ClassCastException.
   */
  public static PlaceHolderBinding bind(View rootView) {
    // Set before each lookup, so after a break it still holds the ID of the view that was missing.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below; the block ends in a
    // return, so the throw is reached only through a break.
    missingId: {
      id = R.id.btnPausePlay;
      // ViewBindings.findChildViewById searches the root's descendants, not the root itself, and
      // returns null when nothing matches. The result is cast to the declared type by generic
      // inference, so a view of another class with this ID throws ClassCastException.
      ImageView btnPausePlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPausePlay == null) {
        break missingId;
      }

      // For example, if btnPausePlay is found but iv_place_holder is not, id holds
      // R.id.iv_place_holder at the break, and the message names that resource.
      id = R.id.iv_place_holder;
      AppCompatImageView ivPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaceHolder == null) {
        break missingId;
      }

      id = R.id.layout_loading;
      RelativeLayout layoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }

      id = R.id.layout_rank;
      ConstraintLayout layoutRank = ViewBindings.findChildViewById(rootView, id);
      if (layoutRank == null) {
        break missingId;
      }

      id = R.id.layout_tips;
      ConstraintLayout layoutTips = ViewBindings.findChildViewById(rootView, id);
      if (layoutTips == null) {
        break missingId;
      }

      id = R.id.layout_tips_control;
      ConstraintLayout layoutTipsControl = ViewBindings.findChildViewById(rootView, id);
      if (layoutTipsControl == null) {
        break missingId;
      }

      id = R.id.layout_trends;
      RelativeLayout layoutTrends = ViewBindings.findChildViewById(rootView, id);
      if (layoutTrends == null) {
        break missingId;
      }

      id = R.id.rv_rank_comment;
      NewBaseRecyclerView rvRankComment = ViewBindings.findChildViewById(rootView, id);
      if (rvRankComment == null) {
        break missingId;
      }

      // This step does no lookup and cannot take the missing-view path. It runs after the first
      // eight lookups, so a root that is not a ScrollView fails here with ClassCastException
      // before the remaining lookups run.
      ScrollView svPlaceHolder = (ScrollView) rootView;

      id = R.id.tab_layout_placeholder;
      TabLayout tabLayoutPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutPlaceholder == null) {
        break missingId;
      }

      id = R.id.tag_view;
      MyCenteredTagView tagView = ViewBindings.findChildViewById(rootView, id);
      if (tagView == null) {
        break missingId;
      }

      id = R.id.tag_view_history;
      MyCenteredTagView tagViewHistory = ViewBindings.findChildViewById(rootView, id);
      if (tagViewHistory == null) {
        break missingId;
      }

      id = R.id.tag_view_more;
      MyCenteredTagView tagViewMore = ViewBindings.findChildViewById(rootView, id);
      if (tagViewMore == null) {
        break missingId;
      }

      id = R.id.tvAction;
      CustomTextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tv_history;
      CustomTextView tvHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvHistory == null) {
        break missingId;
      }

      id = R.id.tv_holder_hint;
      CustomTextView tvHolderHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHolderHint == null) {
        break missingId;
      }

      id = R.id.tvMore;
      CustomTextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_place_holder;
      CustomTextView tvPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceHolder == null) {
        break missingId;
      }

      id = R.id.tvRankTitle;
      CustomTextView tvRankTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRankTitle == null) {
        break missingId;
      }

      id = R.id.tvTipsAnswer;
      CustomTextView tvTipsAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsAnswer == null) {
        break missingId;
      }

      id = R.id.tvTipsDesc;
      CustomTextView tvTipsDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsDesc == null) {
        break missingId;
      }

      id = R.id.tvTipsNext;
      TextView tvTipsNext = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsNext == null) {
        break missingId;
      }

      id = R.id.tvTipsPage;
      TextView tvTipsPage = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsPage == null) {
        break missingId;
      }

      id = R.id.tvTipsPrev;
      TextView tvTipsPrev = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsPrev == null) {
        break missingId;
      }

      id = R.id.tvTipsTitle;
      CustomTextView tvTipsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsTitle == null) {
        break missingId;
      }

      id = R.id.tv_top_trends;
      CustomTextView tvTopTrends = ViewBindings.findChildViewById(rootView, id);
      if (tvTopTrends == null) {
        break missingId;
      }

      // Reached only after all twenty-five lookups returned non-null; the root is cast again for
      // the private field.
      return new PlaceHolderBinding((ScrollView) rootView, btnPausePlay, ivPlaceHolder,
          layoutLoading, layoutRank, layoutTips, layoutTipsControl, layoutTrends, rvRankComment,
          svPlaceHolder, tabLayoutPlaceholder, tagView, tagViewHistory, tagViewMore, tvAction,
          tvHistory, tvHolderHint, tvMore, tvPlaceHolder, tvRankTitle, tvTipsAnswer, tvTipsDesc,
          tvTipsNext, tvTipsPage, tvTipsPrev, tvTipsTitle, tvTopTrends);
    }
    // Turns the numeric ID into its full resource name, in package:type/entry form, for a readable
    // message. The local reuses the label's name, which Java allows because labels and variables
    // have separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null: it either returns a complete binding or throws here, so callers
    // need not null-check the result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_practice layout, rooted in a CoordinatorLayout, to typed final fields. These
 * cover layouts, image and text views, two FuriganaWebView instances, a ProgressBar, a ViewPager2
 * and an included placeholder layout. inflate creates the view tree and passes its root to bind.
 * bind looks up twenty-six children by id in a fixed order, wraps the placeholder root in its own
 * binding and hands everything to the private constructor. The first id that cannot be found ends
 * bind with a NullPointerException naming that id, so a returned binding always has every field
 * set.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.furigana.FuriganaWebView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

public final class ActivityPracticeBinding implements ViewBinding {
  /**
   * bind fills this by casting the root it receives to CoordinatorLayout, so the layout's top
   * element must be of that class.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Every public field is assigned once in the constructor from a successful lookup, so none is
   * null in a binding returned by bind or inflate.
   */
  @NonNull
  public final LinearLayout adsView;

  @NonNull
  public final ConstraintLayout constraintBottomSheet;

  @NonNull
  public final ConstraintLayout constraintContent;

  @NonNull
  public final ConstraintLayout constraintToolbar;

  @NonNull
  public final RelativeLayout frameSettingChild;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final AppCompatImageView imgImgSwitch;

  @NonNull
  public final AppCompatImageView imgReport;

  @NonNull
  public final AppCompatImageView imgSetting;

  @NonNull
  public final AppCompatImageView imgSpeakerBottomSheet;

  @NonNull
  public final AppCompatImageView imgStatus;

  /**
   * A nested binding, not a view. bind finds the included root under layout_place_holder and wraps
   * it with PlaceHolderBinding.bind, so the placeholder's own views are reached through this
   * object.
   */
  @NonNull
  public final PlaceHolderBinding layoutPlaceHolder;

  /**
   * Separate from layoutPlaceHolder: this one is found by its own id and held directly as a
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout lnPlaceHolder;

  @NonNull
  public final LinearLayout lnWordStatus;

  @NonNull
  public final ProgressBar pgPractice;

  /**
   * FuriganaWebView is an app type; the view found under this id must be of that class, or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final FuriganaWebView tvAnswerFurigana;

  @NonNull
  public final TextView tvAnswerLabel;

  @NonNull
  public final TextView tvContinue;

  @NonNull
  public final TextView tvContinueBottomSheet;

  @NonNull
  public final FuriganaWebView tvQuestion;

  @NonNull
  public final TextView tvResult;

  @NonNull
  public final TextView tvSetting1;

  @NonNull
  public final TextView tvSetting2;

  @NonNull
  public final TextView tvStatus;

  /**
   * Typed as plain View, so a view of any class under this id satisfies the lookup.
   */
  @NonNull
  public final View viewClickable;

  @NonNull
  public final ViewPager2 vpPractice;

  /**
   * Only bind calls this, once all twenty-six lookups have succeeded and the placeholder root is
   * wrapped; the argument order must match bind's final call.
   */
  private ActivityPracticeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout adsView, @NonNull ConstraintLayout constraintBottomSheet,
      @NonNull ConstraintLayout constraintContent, @NonNull ConstraintLayout constraintToolbar,
      @NonNull RelativeLayout frameSettingChild, @NonNull AppCompatImageView imgBack,
      @NonNull AppCompatImageView imgImgSwitch, @NonNull AppCompatImageView imgReport,
      @NonNull AppCompatImageView imgSetting, @NonNull AppCompatImageView imgSpeakerBottomSheet,
      @NonNull AppCompatImageView imgStatus, @NonNull PlaceHolderBinding layoutPlaceHolder,
      @NonNull LinearLayout lnPlaceHolder, @NonNull LinearLayout lnWordStatus,
      @NonNull ProgressBar pgPractice, @NonNull FuriganaWebView tvAnswerFurigana,
      @NonNull TextView tvAnswerLabel, @NonNull TextView tvContinue,
      @NonNull TextView tvContinueBottomSheet, @NonNull FuriganaWebView tvQuestion,
      @NonNull TextView tvResult, @NonNull TextView tvSetting1, @NonNull TextView tvSetting2,
      @NonNull TextView tvStatus, @NonNull View viewClickable, @NonNull ViewPager2 vpPractice) {
    this.rootView = rootView;
    this.adsView = adsView;
    this.constraintBottomSheet = constraintBottomSheet;
    this.constraintContent = constraintContent;
    this.constraintToolbar = constraintToolbar;
    this.frameSettingChild = frameSettingChild;
    this.imgBack = imgBack;
    this.imgImgSwitch = imgImgSwitch;
    this.imgReport = imgReport;
    this.imgSetting = imgSetting;
    this.imgSpeakerBottomSheet = imgSpeakerBottomSheet;
    this.imgStatus = imgStatus;
    this.layoutPlaceHolder = layoutPlaceHolder;
    this.lnPlaceHolder = lnPlaceHolder;
    this.lnWordStatus = lnWordStatus;
    this.pgPractice = pgPractice;
    this.tvAnswerFurigana = tvAnswerFurigana;
    this.tvAnswerLabel = tvAnswerLabel;
    this.tvContinue = tvContinue;
    this.tvContinueBottomSheet = tvContinueBottomSheet;
    this.tvQuestion = tvQuestion;
    this.tvResult = tvResult;
    this.tvSetting1 = tvSetting1;
    this.tvSetting2 = tvSetting2;
    this.tvStatus = tvStatus;
    this.viewClickable = viewClickable;
    this.vpPractice = vpPractice;
  }

  /**
   * Returns the CoordinatorLayout that bind received, which is the view to set as content or add
   * to a parent.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so the caller has to attach getRoot itself.
   */
  @NonNull
  public static ActivityPracticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPracticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false, so a given parent only shapes layout params; adding happens
    // below when asked, and bind gets the fresh root either way.
    View root = inflater.inflate(R.layout.activity_practice, parent, false);
    // parent must be non-null when attachToParent is true, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run in declaration order and stop at the first miss. For example, if imgReport and
   * tvResult were both absent, id would hold imgReport when the block is left, and only that name
   * would reach the message.
   */
  @NonNull
  public static ActivityPracticeBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // findChildViewById is generic, so each result is cast to the local's type at assignment. A
      // view with the right id but the wrong class throws ClassCastException instead of reaching
      // the null check.
      id = R.id.adsView;
      LinearLayout adsView = ViewBindings.findChildViewById(rootView, id);
      if (adsView == null) {
        break missingId;
      }

      id = R.id.constraintBottomSheet;
      ConstraintLayout constraintBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (constraintBottomSheet == null) {
        break missingId;
      }

      id = R.id.constraintContent;
      ConstraintLayout constraintContent = ViewBindings.findChildViewById(rootView, id);
      if (constraintContent == null) {
        break missingId;
      }

      id = R.id.constraintToolbar;
      ConstraintLayout constraintToolbar = ViewBindings.findChildViewById(rootView, id);
      if (constraintToolbar == null) {
        break missingId;
      }

      id = R.id.frameSettingChild;
      RelativeLayout frameSettingChild = ViewBindings.findChildViewById(rootView, id);
      if (frameSettingChild == null) {
        break missingId;
      }

      id = R.id.imgBack;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imgImgSwitch;
      AppCompatImageView imgImgSwitch = ViewBindings.findChildViewById(rootView, id);
      if (imgImgSwitch == null) {
        break missingId;
      }

      id = R.id.imgReport;
      AppCompatImageView imgReport = ViewBindings.findChildViewById(rootView, id);
      if (imgReport == null) {
        break missingId;
      }

      id = R.id.imgSetting;
      AppCompatImageView imgSetting = ViewBindings.findChildViewById(rootView, id);
      if (imgSetting == null) {
        break missingId;
      }

      id = R.id.imgSpeakerBottomSheet;
      AppCompatImageView imgSpeakerBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (imgSpeakerBottomSheet == null) {
        break missingId;
      }

      id = R.id.imgStatus;
      AppCompatImageView imgStatus = ViewBindings.findChildViewById(rootView, id);
      if (imgStatus == null) {
        break missingId;
      }

      id = R.id.layout_place_holder;
      // Found as a plain View, because only its presence matters here; its children are handled by
      // the nested binding created next.
      View layoutPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlaceHolder == null) {
        break missingId;
      }
      // Created as soon as the placeholder root is found, before the remaining lookups; if any
      // later lookup fails, this nested binding is discarded along with the rest.
      PlaceHolderBinding binding_layoutPlaceHolder = PlaceHolderBinding.bind(layoutPlaceHolder);

      id = R.id.lnPlaceHolder;
      LinearLayout lnPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (lnPlaceHolder == null) {
        break missingId;
      }

      id = R.id.lnWordStatus;
      LinearLayout lnWordStatus = ViewBindings.findChildViewById(rootView, id);
      if (lnWordStatus == null) {
        break missingId;
      }

      id = R.id.pg_practice;
      ProgressBar pgPractice = ViewBindings.findChildViewById(rootView, id);
      if (pgPractice == null) {
        break missingId;
      }

      id = R.id.tvAnswerFurigana;
      FuriganaWebView tvAnswerFurigana = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswerFurigana == null) {
        break missingId;
      }

      id = R.id.tvAnswerLabel;
      TextView tvAnswerLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswerLabel == null) {
        break missingId;
      }

      id = R.id.tvContinue;
      TextView tvContinue = ViewBindings.findChildViewById(rootView, id);
      if (tvContinue == null) {
        break missingId;
      }

      id = R.id.tvContinueBottomSheet;
      TextView tvContinueBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (tvContinueBottomSheet == null) {
        break missingId;
      }

      id = R.id.tvQuestion;
      FuriganaWebView tvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      id = R.id.tvResult;
      TextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      id = R.id.tvSetting1;
      TextView tvSetting1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSetting1 == null) {
        break missingId;
      }

      id = R.id.tvSetting2;
      TextView tvSetting2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSetting2 == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.viewClickable;
      // Any View class is accepted here; only a null result leaves the block.
      View viewClickable = ViewBindings.findChildViewById(rootView, id);
      if (viewClickable == null) {
        break missingId;
      }

      id = R.id.vpPractice;
      ViewPager2 vpPractice = ViewBindings.findChildViewById(rootView, id);
      if (vpPractice == null) {
        break missingId;
      }

      // Reached only after all twenty-six lookups succeeded; the cast needs the root to be a
      // CoordinatorLayout and throws ClassCastException otherwise.
      return new ActivityPracticeBinding((CoordinatorLayout) rootView, adsView,
          constraintBottomSheet, constraintContent, constraintToolbar, frameSettingChild, imgBack,
          imgImgSwitch, imgReport, imgSetting, imgSpeakerBottomSheet, imgStatus,
          binding_layoutPlaceHolder, lnPlaceHolder, lnWordStatus, pgPractice, tvAnswerFurigana,
          tvAnswerLabel, tvContinue, tvContinueBottomSheet, tvQuestion, tvResult, tvSetting1,
          tvSetting2, tvStatus, viewClickable, vpPractice);
    }
    // Maps the failed numeric id to its resource name for the message; getResourceName throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown message joins the fixed prefix with that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

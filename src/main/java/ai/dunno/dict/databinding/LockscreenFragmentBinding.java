/*
 * Binds the lockscreen_fragment layout to typed fields so callers reach its views without repeated
 * id lookups. A caller either inflates the layout through one of the inflate methods, both of
 * which end in bind, or passes a root it already has straight to bind. bind looks up each required
 * view by id under the root and stops at the first one it cannot find, throwing with that id's
 * resource name. Otherwise it hands every view to the private constructor, which stores them in
 * final fields. The root must be a CoordinatorLayout, and that one object is both getRoot() and
 * the constraintHeader field.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;
import ai.dunno.dict.lockscreen.view.ClockView;
import ai.dunno.dict.lockscreen.view.CustomSwitchButton;
import ai.dunno.dict.lockscreen.view.QuizView;
import ai.dunno.dict.lockscreen.view.WordView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Instances are created only by bind, since the constructor is private. Each public field
 * therefore holds a non-null view from one inflated tree and keeps it for the binding's lifetime;
 * the fields are final, so rebinding means calling bind again for a new instance.
 */
public final class LockscreenFragmentBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot. It is the same object stored in constraintHeader, not
   * a separate view.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ClockView clockView;

  @NonNull
  public final ConstraintLayout constraintCategory;

  @NonNull
  public final ConstraintLayout constraintContent;

  /**
   * Not found by id like the other fields: bind assigns the root view itself here. So
   * constraintHeader and getRoot() are one object, and changing either changes the whole layout's
   * root.
   */
  @NonNull
  public final CoordinatorLayout constraintHeader;

  @NonNull
  public final FrameLayout constraintSheet;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatImageView imgBackWard;

  @NonNull
  public final AppCompatImageView imgDrag;

  @NonNull
  public final AppCompatImageView imgForward;

  @NonNull
  public final AppCompatImageView imgKnowDetail;

  @NonNull
  public final AppCompatImageView imgKnowSheet;

  @NonNull
  public final AppCompatImageView imgLearningMode;

  @NonNull
  public final AppCompatImageView imgNotSureDetail;

  @NonNull
  public final AppCompatImageView imgNotSureSheet;

  @NonNull
  public final AppCompatImageView imgRepeat;

  @NonNull
  public final AppCompatImageView imgSetting;

  @NonNull
  public final AppCompatImageView imgUnknowDetail;

  @NonNull
  public final AppCompatImageView imgUnknowSheet;

  @NonNull
  public final AppCompatImageView ivPlaceHolder;

  @NonNull
  public final LinearLayout lnBtnLeftWrong;

  @NonNull
  public final LinearLayout lnBtnRightCorrect;

  @NonNull
  public final LinearLayout lnBtnRightWrong;

  @NonNull
  public final LinearLayout lnDialog;

  @NonNull
  public final LinearLayout lnFullResultSheet;

  @NonNull
  public final LottieAnimationView lottieAnim;

  @NonNull
  public final QuizView quizView;

  @NonNull
  public final RelativeLayout relaPlaceHolderLock;

  @NonNull
  public final RecyclerView rvDetail;

  @NonNull
  public final ConstraintLayout sheetContent;

  @NonNull
  public final ConstraintLayout sheetDetail;

  @NonNull
  public final CustomSwitchButton switchExit;

  @NonNull
  public final CustomSwitchButton switchExitSheet;

  @NonNull
  public final SwitchCompat switchShowFullResult;

  @NonNull
  public final CustomTextView tvCategoryCount;

  @NonNull
  public final CustomTextView tvCategoryName;

  @NonNull
  public final CustomTextView tvCombo;

  @NonNull
  public final CustomTextView tvHolderHint;

  @NonNull
  public final CustomTextView tvPinyinResult;

  @NonNull
  public final CustomTextView tvPlaceHolder;

  /**
   * Declared as plain TextView, unlike the CustomTextView fields around it. This type, the
   * matching constructor parameter and the local in bind must agree, and bind fails with
   * ClassCastException if the layout element under tvRepeatCount is not a TextView.
   */
  @NonNull
  public final TextView tvRepeatCount;

  @NonNull
  public final CustomTextView tvResult;

  @NonNull
  public final CustomTextView tvRvHeight;

  @NonNull
  public final WordView wordView;

  /**
   * Only copies each argument into its matching field. All checking happens in bind before this
   * runs, so every argument arrives non-null and already cast to its field type.
   */
  private LockscreenFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ClockView clockView, @NonNull ConstraintLayout constraintCategory,
      @NonNull ConstraintLayout constraintContent, @NonNull CoordinatorLayout constraintHeader,
      @NonNull FrameLayout constraintSheet, @NonNull Guideline guideline,
      @NonNull AppCompatImageView imgBackWard, @NonNull AppCompatImageView imgDrag,
      @NonNull AppCompatImageView imgForward, @NonNull AppCompatImageView imgKnowDetail,
      @NonNull AppCompatImageView imgKnowSheet, @NonNull AppCompatImageView imgLearningMode,
      @NonNull AppCompatImageView imgNotSureDetail, @NonNull AppCompatImageView imgNotSureSheet,
      @NonNull AppCompatImageView imgRepeat, @NonNull AppCompatImageView imgSetting,
      @NonNull AppCompatImageView imgUnknowDetail, @NonNull AppCompatImageView imgUnknowSheet,
      @NonNull AppCompatImageView ivPlaceHolder, @NonNull LinearLayout lnBtnLeftWrong,
      @NonNull LinearLayout lnBtnRightCorrect, @NonNull LinearLayout lnBtnRightWrong,
      @NonNull LinearLayout lnDialog, @NonNull LinearLayout lnFullResultSheet,
      @NonNull LottieAnimationView lottieAnim, @NonNull QuizView quizView,
      @NonNull RelativeLayout relaPlaceHolderLock, @NonNull RecyclerView rvDetail,
      @NonNull ConstraintLayout sheetContent, @NonNull ConstraintLayout sheetDetail,
      @NonNull CustomSwitchButton switchExit, @NonNull CustomSwitchButton switchExitSheet,
      @NonNull SwitchCompat switchShowFullResult, @NonNull CustomTextView tvCategoryCount,
      @NonNull CustomTextView tvCategoryName, @NonNull CustomTextView tvCombo,
      @NonNull CustomTextView tvHolderHint, @NonNull CustomTextView tvPinyinResult,
      @NonNull CustomTextView tvPlaceHolder, @NonNull TextView tvRepeatCount,
      @NonNull CustomTextView tvResult, @NonNull CustomTextView tvRvHeight,
      @NonNull WordView wordView) {
    this.rootView = rootView;
    this.clockView = clockView;
    this.constraintCategory = constraintCategory;
    this.constraintContent = constraintContent;
    this.constraintHeader = constraintHeader;
    this.constraintSheet = constraintSheet;
    this.guideline = guideline;
    this.imgBackWard = imgBackWard;
    this.imgDrag = imgDrag;
    this.imgForward = imgForward;
    this.imgKnowDetail = imgKnowDetail;
    this.imgKnowSheet = imgKnowSheet;
    this.imgLearningMode = imgLearningMode;
    this.imgNotSureDetail = imgNotSureDetail;
    this.imgNotSureSheet = imgNotSureSheet;
    this.imgRepeat = imgRepeat;
    this.imgSetting = imgSetting;
    this.imgUnknowDetail = imgUnknowDetail;
    this.imgUnknowSheet = imgUnknowSheet;
    this.ivPlaceHolder = ivPlaceHolder;
    this.lnBtnLeftWrong = lnBtnLeftWrong;
    this.lnBtnRightCorrect = lnBtnRightCorrect;
    this.lnBtnRightWrong = lnBtnRightWrong;
    this.lnDialog = lnDialog;
    this.lnFullResultSheet = lnFullResultSheet;
    this.lottieAnim = lottieAnim;
    this.quizView = quizView;
    this.relaPlaceHolderLock = relaPlaceHolderLock;
    this.rvDetail = rvDetail;
    this.sheetContent = sheetContent;
    this.sheetDetail = sheetDetail;
    this.switchExit = switchExit;
    this.switchExitSheet = switchExitSheet;
    this.switchShowFullResult = switchShowFullResult;
    this.tvCategoryCount = tvCategoryCount;
    this.tvCategoryName = tvCategoryName;
    this.tvCombo = tvCombo;
    this.tvHolderHint = tvHolderHint;
    this.tvPinyinResult = tvPinyinResult;
    this.tvPlaceHolder = tvPlaceHolder;
    this.tvRepeatCount = tvRepeatCount;
    this.tvResult = tvResult;
    this.tvRvHeight = tvRvHeight;
    this.wordView = wordView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Satisfies ViewBinding by returning the CoordinatorLayout that bind received, with no lookup
    // at call time.
    return rootView;
  }

  @NonNull
  public static LockscreenFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching. The root's layout_ attributes therefore get no
    // LayoutParams from a container, and the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a fresh view tree from the layout and binds it. parent may be null only when
   * attachToParent is false, because parent.addView is called when it is true.
   */
  @NonNull
  public static LockscreenFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so inflate returns the layout's own root rather than parent,
    // which is what bind needs. parent is still passed so the root's layout_ attributes become
    // LayoutParams suited to that parent.
    View root = inflater.inflate(R.layout.lockscreen_fragment, parent, false);
    if (attachToParent) {
      // Attaching happens after inflation and before binding. bind receives root either way, so
      // attaching does not change which views are found.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree inflated from this layout, for example one obtained elsewhere. It throws
   * NullPointerException for the first missing id in the order below. It throws ClassCastException
   * if the root, or a view found under an id, is not of the expected class.
   */
  @NonNull
  public static LockscreenFragmentBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing one is reported by its resource name.
    int id;
    // id is assigned before each lookup. When a lookup returns null, break missingId leaves the
    // block with id still holding the failed id, and the code after the block turns it into a
    // name. The only other way out of the block is the final return.
    missingId: {
      id = R.id.clockView;
      // findChildViewById is generic, so its result is cast to the declared local type on
      // assignment. A view of another class under this id throws ClassCastException here instead
      // of producing null.
      ClockView clockView = ViewBindings.findChildViewById(rootView, id);
      if (clockView == null) {
        break missingId;
      }

      id = R.id.constraintCategory;
      ConstraintLayout constraintCategory = ViewBindings.findChildViewById(rootView, id);
      if (constraintCategory == null) {
        break missingId;
      }

      id = R.id.constraintContent;
      ConstraintLayout constraintContent = ViewBindings.findChildViewById(rootView, id);
      if (constraintContent == null) {
        break missingId;
      }

      // No lookup and no change to id: the root itself serves as constraintHeader, so this entry
      // can never be reported as missing. A root that is not a CoordinatorLayout fails here with
      // ClassCastException, before any later lookup runs.
      CoordinatorLayout constraintHeader = (CoordinatorLayout) rootView;

      id = R.id.constraintSheet;
      FrameLayout constraintSheet = ViewBindings.findChildViewById(rootView, id);
      if (constraintSheet == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.imgBackWard;
      AppCompatImageView imgBackWard = ViewBindings.findChildViewById(rootView, id);
      if (imgBackWard == null) {
        break missingId;
      }

      id = R.id.imgDrag;
      AppCompatImageView imgDrag = ViewBindings.findChildViewById(rootView, id);
      if (imgDrag == null) {
        break missingId;
      }

      id = R.id.imgForward;
      AppCompatImageView imgForward = ViewBindings.findChildViewById(rootView, id);
      if (imgForward == null) {
        break missingId;
      }

      id = R.id.imgKnowDetail;
      AppCompatImageView imgKnowDetail = ViewBindings.findChildViewById(rootView, id);
      if (imgKnowDetail == null) {
        break missingId;
      }

      id = R.id.imgKnowSheet;
      AppCompatImageView imgKnowSheet = ViewBindings.findChildViewById(rootView, id);
      if (imgKnowSheet == null) {
        break missingId;
      }

      id = R.id.imgLearningMode;
      AppCompatImageView imgLearningMode = ViewBindings.findChildViewById(rootView, id);
      if (imgLearningMode == null) {
        break missingId;
      }

      id = R.id.imgNotSureDetail;
      AppCompatImageView imgNotSureDetail = ViewBindings.findChildViewById(rootView, id);
      if (imgNotSureDetail == null) {
        break missingId;
      }

      id = R.id.imgNotSureSheet;
      AppCompatImageView imgNotSureSheet = ViewBindings.findChildViewById(rootView, id);
      if (imgNotSureSheet == null) {
        break missingId;
      }

      id = R.id.imgRepeat;
      AppCompatImageView imgRepeat = ViewBindings.findChildViewById(rootView, id);
      if (imgRepeat == null) {
        break missingId;
      }

      id = R.id.imgSetting;
      AppCompatImageView imgSetting = ViewBindings.findChildViewById(rootView, id);
      if (imgSetting == null) {
        break missingId;
      }

      id = R.id.imgUnknowDetail;
      AppCompatImageView imgUnknowDetail = ViewBindings.findChildViewById(rootView, id);
      if (imgUnknowDetail == null) {
        break missingId;
      }

      id = R.id.imgUnknowSheet;
      AppCompatImageView imgUnknowSheet = ViewBindings.findChildViewById(rootView, id);
      if (imgUnknowSheet == null) {
        break missingId;
      }

      // Some resource ids here use snake_case while every field name is camelCase. For example,
      // iv_place_holder binds to ivPlaceHolder, and rela_place_holder_lock, tv_holder_hint and
      // tv_place_holder follow the same mapping.
      id = R.id.iv_place_holder;
      AppCompatImageView ivPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaceHolder == null) {
        break missingId;
      }

      id = R.id.lnBtnLeftWrong;
      LinearLayout lnBtnLeftWrong = ViewBindings.findChildViewById(rootView, id);
      if (lnBtnLeftWrong == null) {
        break missingId;
      }

      id = R.id.lnBtnRightCorrect;
      LinearLayout lnBtnRightCorrect = ViewBindings.findChildViewById(rootView, id);
      if (lnBtnRightCorrect == null) {
        break missingId;
      }

      id = R.id.lnBtnRightWrong;
      LinearLayout lnBtnRightWrong = ViewBindings.findChildViewById(rootView, id);
      if (lnBtnRightWrong == null) {
        break missingId;
      }

      id = R.id.lnDialog;
      LinearLayout lnDialog = ViewBindings.findChildViewById(rootView, id);
      if (lnDialog == null) {
        break missingId;
      }

      id = R.id.lnFullResultSheet;
      LinearLayout lnFullResultSheet = ViewBindings.findChildViewById(rootView, id);
      if (lnFullResultSheet == null) {
        break missingId;
      }

      id = R.id.lottieAnim;
      LottieAnimationView lottieAnim = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnim == null) {
        break missingId;
      }

      id = R.id.quizView;
      QuizView quizView = ViewBindings.findChildViewById(rootView, id);
      if (quizView == null) {
        break missingId;
      }

      id = R.id.rela_place_holder_lock;
      RelativeLayout relaPlaceHolderLock = ViewBindings.findChildViewById(rootView, id);
      if (relaPlaceHolderLock == null) {
        break missingId;
      }

      id = R.id.rvDetail;
      RecyclerView rvDetail = ViewBindings.findChildViewById(rootView, id);
      if (rvDetail == null) {
        break missingId;
      }

      id = R.id.sheetContent;
      ConstraintLayout sheetContent = ViewBindings.findChildViewById(rootView, id);
      if (sheetContent == null) {
        break missingId;
      }

      id = R.id.sheetDetail;
      ConstraintLayout sheetDetail = ViewBindings.findChildViewById(rootView, id);
      if (sheetDetail == null) {
        break missingId;
      }

      id = R.id.switchExit;
      CustomSwitchButton switchExit = ViewBindings.findChildViewById(rootView, id);
      if (switchExit == null) {
        break missingId;
      }

      id = R.id.switchExitSheet;
      CustomSwitchButton switchExitSheet = ViewBindings.findChildViewById(rootView, id);
      if (switchExitSheet == null) {
        break missingId;
      }

      id = R.id.switchShowFullResult;
      SwitchCompat switchShowFullResult = ViewBindings.findChildViewById(rootView, id);
      if (switchShowFullResult == null) {
        break missingId;
      }

      id = R.id.tvCategoryCount;
      CustomTextView tvCategoryCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryCount == null) {
        break missingId;
      }

      id = R.id.tvCategoryName;
      CustomTextView tvCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryName == null) {
        break missingId;
      }

      id = R.id.tvCombo;
      CustomTextView tvCombo = ViewBindings.findChildViewById(rootView, id);
      if (tvCombo == null) {
        break missingId;
      }

      id = R.id.tv_holder_hint;
      CustomTextView tvHolderHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHolderHint == null) {
        break missingId;
      }

      id = R.id.tvPinyinResult;
      CustomTextView tvPinyinResult = ViewBindings.findChildViewById(rootView, id);
      if (tvPinyinResult == null) {
        break missingId;
      }

      id = R.id.tv_place_holder;
      CustomTextView tvPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceHolder == null) {
        break missingId;
      }

      id = R.id.tvRepeatCount;
      // The one lookup typed TextView rather than CustomTextView. It must match the field declared
      // above it.
      TextView tvRepeatCount = ViewBindings.findChildViewById(rootView, id);
      if (tvRepeatCount == null) {
        break missingId;
      }

      id = R.id.tvResult;
      CustomTextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      id = R.id.tvRvHeight;
      CustomTextView tvRvHeight = ViewBindings.findChildViewById(rootView, id);
      if (tvRvHeight == null) {
        break missingId;
      }

      id = R.id.wordView;
      WordView wordView = ViewBindings.findChildViewById(rootView, id);
      if (wordView == null) {
        break missingId;
      }

      // Reached only after every lookup has returned a view. The root is cast again for the
      // rootView argument, and the constraintHeader argument after it is that same object.
      return new LockscreenFragmentBinding((CoordinatorLayout) rootView, clockView,
          constraintCategory, constraintContent, constraintHeader, constraintSheet, guideline,
          imgBackWard, imgDrag, imgForward, imgKnowDetail, imgKnowSheet, imgLearningMode,
          imgNotSureDetail, imgNotSureSheet, imgRepeat, imgSetting, imgUnknowDetail, imgUnknowSheet,
          ivPlaceHolder, lnBtnLeftWrong, lnBtnRightCorrect, lnBtnRightWrong, lnDialog,
          lnFullResultSheet, lottieAnim, quizView, relaPlaceHolderLock, rvDetail, sheetContent,
          sheetDetail, switchExit, switchExitSheet, switchShowFullResult, tvCategoryCount,
          tvCategoryName, tvCombo, tvHolderHint, tvPinyinResult, tvPlaceHolder, tvRepeatCount,
          tvResult, tvRvHeight, wordView);
    }
    // Reached only through break missingId, so id is the failed lookup's id. getResourceName gives
    // the package:type/entry form, so an absent clockView is reported with a name ending in
    // id/clockView.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers either get a fully populated binding or an
    // exception. The message is the fixed prefix followed by the resource name from the line
    // above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

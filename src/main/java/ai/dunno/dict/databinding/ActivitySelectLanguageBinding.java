/*
 * Binds the language selection layout to typed references for its thirty-nine required child
 * views: AppCompatImageView icons, RelativeLayout, LinearLayout and ConstraintLayout containers, a
 * ContentLoadingProgressBar, a plain View and CustomTextView labels. Either inflate overload
 * creates the tree from the layout resource and passes its root to bind. bind looks up every id in
 * a fixed order and builds an instance only when all of them are present. Fields are final and are
 * set once in the private constructor, so each instance stays tied to the single tree it was bound
 * from, and a new tree needs a new bind call.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds one public final reference per required child, so callers read views directly without
 * findViewById and cannot point a field at another view later.
 */
public final class ActivitySelectLanguageBinding implements ViewBinding {
  /**
   * The top of the bound tree. bind casts the view it receives to ConstraintLayout, so a root of
   * any other class fails there even if every child is found.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatImageView ivCn;

  @NonNull
  public final AppCompatImageView ivEng;

  @NonNull
  public final AppCompatImageView ivEs;

  @NonNull
  public final AppCompatImageView ivFr;

  @NonNull
  public final AppCompatImageView ivJapan;

  @NonNull
  public final AppCompatImageView ivKo;

  @NonNull
  public final AppCompatImageView ivTw;

  @NonNull
  public final AppCompatImageView ivVie;

  @NonNull
  public final RelativeLayout layoutChina;

  @NonNull
  public final LinearLayout layoutConfirm;

  @NonNull
  public final RelativeLayout layoutEnglish;

  @NonNull
  public final RelativeLayout layoutFrance;

  @NonNull
  public final RelativeLayout layoutJapan;

  @NonNull
  public final RelativeLayout layoutKorean;

  @NonNull
  public final RelativeLayout layoutLeft;

  @NonNull
  public final RelativeLayout layoutProgress;

  @NonNull
  public final LinearLayout layoutRetry;

  /**
   * findChildViewById searches the root's children and their subtrees, so this is a separate view
   * from rootView even though both are ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout layoutSelect;

  @NonNull
  public final RelativeLayout layoutSpain;

  @NonNull
  public final RelativeLayout layoutTaiwan;

  @NonNull
  public final RelativeLayout layoutVietnamese;

  /**
   * Bound from the id progress_horizontal. As a ContentLoadingProgressBar, its show and hide calls
   * honour a minimum delay and a minimum display time instead of switching visibility at once.
   */
  @NonNull
  public final ContentLoadingProgressBar progressHorizontal;

  @NonNull
  public final CustomTextView tvApp;

  @NonNull
  public final CustomTextView tvCancel;

  @NonNull
  public final CustomTextView tvCn;

  @NonNull
  public final CustomTextView tvContinue;

  @NonNull
  public final CustomTextView tvDownloaded;

  @NonNull
  public final CustomTextView tvEng;

  @NonNull
  public final CustomTextView tvEs;

  @NonNull
  public final CustomTextView tvFile;

  @NonNull
  public final CustomTextView tvJapan;

  @NonNull
  public final CustomTextView tvJp;

  @NonNull
  public final CustomTextView tvKo;

  @NonNull
  public final CustomTextView tvRetry;

  /**
   * Declared as a plain View, so only View methods are available without a cast, and bind accepts
   * a view of any class under this id.
   */
  @NonNull
  public final View tvScreenHeight;

  @NonNull
  public final CustomTextView tvSelectHint;

  @NonNull
  public final CustomTextView tvTw;

  @NonNull
  public final CustomTextView tvVie;

  /**
   * Private, so instances come only from bind after every lookup has succeeded. Nine parameters
   * are AppCompatImageView, ten are RelativeLayout and fifteen are CustomTextView, so swapping two
   * of the same type would still compile but put views in the wrong fields. Argument order must
   * match the field each argument feeds.
   */
  private ActivitySelectLanguageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageView, @NonNull AppCompatImageView ivCn,
      @NonNull AppCompatImageView ivEng, @NonNull AppCompatImageView ivEs,
      @NonNull AppCompatImageView ivFr, @NonNull AppCompatImageView ivJapan,
      @NonNull AppCompatImageView ivKo, @NonNull AppCompatImageView ivTw,
      @NonNull AppCompatImageView ivVie, @NonNull RelativeLayout layoutChina,
      @NonNull LinearLayout layoutConfirm, @NonNull RelativeLayout layoutEnglish,
      @NonNull RelativeLayout layoutFrance, @NonNull RelativeLayout layoutJapan,
      @NonNull RelativeLayout layoutKorean, @NonNull RelativeLayout layoutLeft,
      @NonNull RelativeLayout layoutProgress, @NonNull LinearLayout layoutRetry,
      @NonNull ConstraintLayout layoutSelect, @NonNull RelativeLayout layoutSpain,
      @NonNull RelativeLayout layoutTaiwan, @NonNull RelativeLayout layoutVietnamese,
      @NonNull ContentLoadingProgressBar progressHorizontal, @NonNull CustomTextView tvApp,
      @NonNull CustomTextView tvCancel, @NonNull CustomTextView tvCn,
      @NonNull CustomTextView tvContinue, @NonNull CustomTextView tvDownloaded,
      @NonNull CustomTextView tvEng, @NonNull CustomTextView tvEs, @NonNull CustomTextView tvFile,
      @NonNull CustomTextView tvJapan, @NonNull CustomTextView tvJp, @NonNull CustomTextView tvKo,
      @NonNull CustomTextView tvRetry, @NonNull View tvScreenHeight,
      @NonNull CustomTextView tvSelectHint, @NonNull CustomTextView tvTw,
      @NonNull CustomTextView tvVie) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.ivCn = ivCn;
    this.ivEng = ivEng;
    this.ivEs = ivEs;
    this.ivFr = ivFr;
    this.ivJapan = ivJapan;
    this.ivKo = ivKo;
    this.ivTw = ivTw;
    this.ivVie = ivVie;
    this.layoutChina = layoutChina;
    this.layoutConfirm = layoutConfirm;
    this.layoutEnglish = layoutEnglish;
    this.layoutFrance = layoutFrance;
    this.layoutJapan = layoutJapan;
    this.layoutKorean = layoutKorean;
    this.layoutLeft = layoutLeft;
    this.layoutProgress = layoutProgress;
    this.layoutRetry = layoutRetry;
    this.layoutSelect = layoutSelect;
    this.layoutSpain = layoutSpain;
    this.layoutTaiwan = layoutTaiwan;
    this.layoutVietnamese = layoutVietnamese;
    this.progressHorizontal = progressHorizontal;
    this.tvApp = tvApp;
    this.tvCancel = tvCancel;
    this.tvCn = tvCn;
    this.tvContinue = tvContinue;
    this.tvDownloaded = tvDownloaded;
    this.tvEng = tvEng;
    this.tvEs = tvEs;
    this.tvFile = tvFile;
    this.tvJapan = tvJapan;
    this.tvJp = tvJp;
    this.tvKo = tvKo;
    this.tvRetry = tvRetry;
    this.tvScreenHeight = tvScreenHeight;
    this.tvSelectHint = tvSelectHint;
    this.tvTw = tvTw;
    this.tvVie = tvVie;
  }

  /**
   * Returns the root that holds all thirty-nine bound children; this is the view to pass to
   * setContentView or to a container.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attach, so the root's layout_ attributes are not resolved against any
   * container.
   */
  @NonNull
  public static ActivitySelectLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attach false and attaches afterwards itself, so bind runs on the same
   * root whether or not it was added. A true attachToParent requires a non-null parent, because
   * addView is called on it directly.
   */
  @NonNull
  public static ActivitySelectLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root from its
    // layout_ attributes.
    View root = inflater.inflate(R.layout.activity_select_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Performs thirty-nine lookups below rootView. The first null ends the scan at once, so when
   * several views are absent only the earliest in this order is reported.
   */
  @NonNull
  public static ActivitySelectLanguageBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // Example: if layoutRetry is absent, the seventeen lookups from imageView through
    // layoutProgress succeed and the eighteenth returns null. id still equals R.id.layoutRetry at
    // the break, so the exception names id/layoutRetry, and later ids such as tvVie are never
    // checked.
    missingId: {
      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Each result is assigned to a typed local, so a view of another class under this id throws
      // ClassCastException here instead of taking the missing-view path.
      id = R.id.ivCn;
      AppCompatImageView ivCn = ViewBindings.findChildViewById(rootView, id);
      if (ivCn == null) {
        break missingId;
      }

      id = R.id.ivEng;
      AppCompatImageView ivEng = ViewBindings.findChildViewById(rootView, id);
      if (ivEng == null) {
        break missingId;
      }

      id = R.id.ivEs;
      AppCompatImageView ivEs = ViewBindings.findChildViewById(rootView, id);
      if (ivEs == null) {
        break missingId;
      }

      id = R.id.ivFr;
      AppCompatImageView ivFr = ViewBindings.findChildViewById(rootView, id);
      if (ivFr == null) {
        break missingId;
      }

      id = R.id.ivJapan;
      AppCompatImageView ivJapan = ViewBindings.findChildViewById(rootView, id);
      if (ivJapan == null) {
        break missingId;
      }

      id = R.id.ivKo;
      AppCompatImageView ivKo = ViewBindings.findChildViewById(rootView, id);
      if (ivKo == null) {
        break missingId;
      }

      id = R.id.ivTw;
      AppCompatImageView ivTw = ViewBindings.findChildViewById(rootView, id);
      if (ivTw == null) {
        break missingId;
      }

      id = R.id.ivVie;
      AppCompatImageView ivVie = ViewBindings.findChildViewById(rootView, id);
      if (ivVie == null) {
        break missingId;
      }

      // From here the lookups mix RelativeLayout, LinearLayout and ConstraintLayout. The type
      // requested on each line must match the class the layout declares for that id.
      id = R.id.layoutChina;
      RelativeLayout layoutChina = ViewBindings.findChildViewById(rootView, id);
      if (layoutChina == null) {
        break missingId;
      }

      id = R.id.layoutConfirm;
      LinearLayout layoutConfirm = ViewBindings.findChildViewById(rootView, id);
      if (layoutConfirm == null) {
        break missingId;
      }

      id = R.id.layoutEnglish;
      RelativeLayout layoutEnglish = ViewBindings.findChildViewById(rootView, id);
      if (layoutEnglish == null) {
        break missingId;
      }

      id = R.id.layoutFrance;
      RelativeLayout layoutFrance = ViewBindings.findChildViewById(rootView, id);
      if (layoutFrance == null) {
        break missingId;
      }

      id = R.id.layoutJapan;
      RelativeLayout layoutJapan = ViewBindings.findChildViewById(rootView, id);
      if (layoutJapan == null) {
        break missingId;
      }

      id = R.id.layoutKorean;
      RelativeLayout layoutKorean = ViewBindings.findChildViewById(rootView, id);
      if (layoutKorean == null) {
        break missingId;
      }

      id = R.id.layoutLeft;
      RelativeLayout layoutLeft = ViewBindings.findChildViewById(rootView, id);
      if (layoutLeft == null) {
        break missingId;
      }

      id = R.id.layoutProgress;
      RelativeLayout layoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = R.id.layoutRetry;
      LinearLayout layoutRetry = ViewBindings.findChildViewById(rootView, id);
      if (layoutRetry == null) {
        break missingId;
      }

      id = R.id.layoutSelect;
      ConstraintLayout layoutSelect = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelect == null) {
        break missingId;
      }

      id = R.id.layoutSpain;
      RelativeLayout layoutSpain = ViewBindings.findChildViewById(rootView, id);
      if (layoutSpain == null) {
        break missingId;
      }

      id = R.id.layoutTaiwan;
      RelativeLayout layoutTaiwan = ViewBindings.findChildViewById(rootView, id);
      if (layoutTaiwan == null) {
        break missingId;
      }

      id = R.id.layoutVietnamese;
      RelativeLayout layoutVietnamese = ViewBindings.findChildViewById(rootView, id);
      if (layoutVietnamese == null) {
        break missingId;
      }

      // The resource id keeps its underscore while the field is progressHorizontal, so a failure
      // here is reported as id/progress_horizontal.
      id = R.id.progress_horizontal;
      ContentLoadingProgressBar progressHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (progressHorizontal == null) {
        break missingId;
      }

      id = R.id.tvApp;
      CustomTextView tvApp = ViewBindings.findChildViewById(rootView, id);
      if (tvApp == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      CustomTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvCn;
      CustomTextView tvCn = ViewBindings.findChildViewById(rootView, id);
      if (tvCn == null) {
        break missingId;
      }

      id = R.id.tvContinue;
      CustomTextView tvContinue = ViewBindings.findChildViewById(rootView, id);
      if (tvContinue == null) {
        break missingId;
      }

      id = R.id.tvDownloaded;
      CustomTextView tvDownloaded = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloaded == null) {
        break missingId;
      }

      id = R.id.tvEng;
      CustomTextView tvEng = ViewBindings.findChildViewById(rootView, id);
      if (tvEng == null) {
        break missingId;
      }

      id = R.id.tvEs;
      CustomTextView tvEs = ViewBindings.findChildViewById(rootView, id);
      if (tvEs == null) {
        break missingId;
      }

      id = R.id.tvFile;
      CustomTextView tvFile = ViewBindings.findChildViewById(rootView, id);
      if (tvFile == null) {
        break missingId;
      }

      id = R.id.tvJapan;
      CustomTextView tvJapan = ViewBindings.findChildViewById(rootView, id);
      if (tvJapan == null) {
        break missingId;
      }

      id = R.id.tvJp;
      CustomTextView tvJp = ViewBindings.findChildViewById(rootView, id);
      if (tvJp == null) {
        break missingId;
      }

      id = R.id.tvKo;
      CustomTextView tvKo = ViewBindings.findChildViewById(rootView, id);
      if (tvKo == null) {
        break missingId;
      }

      id = R.id.tvRetry;
      CustomTextView tvRetry = ViewBindings.findChildViewById(rootView, id);
      if (tvRetry == null) {
        break missingId;
      }

      // Because this lookup is typed as View, it fails only when the id is absent, never because
      // of the view's class.
      id = R.id.tvScreenHeight;
      View tvScreenHeight = ViewBindings.findChildViewById(rootView, id);
      if (tvScreenHeight == null) {
        break missingId;
      }

      id = R.id.tvSelectHint;
      CustomTextView tvSelectHint = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectHint == null) {
        break missingId;
      }

      id = R.id.tvTw;
      CustomTextView tvTw = ViewBindings.findChildViewById(rootView, id);
      if (tvTw == null) {
        break missingId;
      }

      id = R.id.tvVie;
      CustomTextView tvVie = ViewBindings.findChildViewById(rootView, id);
      if (tvVie == null) {
        break missingId;
      }

      // Reached only after all thirty-nine lookups return non-null. The arguments follow the
      // constructor's parameter order exactly, and the ConstraintLayout cast is the last check
      // that can fail.
      return new ActivitySelectLanguageBinding((ConstraintLayout) rootView, imageView, ivCn, ivEng,
          ivEs, ivFr, ivJapan, ivKo, ivTw, ivVie, layoutChina, layoutConfirm, layoutEnglish,
          layoutFrance, layoutJapan, layoutKorean, layoutLeft, layoutProgress, layoutRetry,
          layoutSelect, layoutSpain, layoutTaiwan, layoutVietnamese, progressHorizontal, tvApp,
          tvCancel, tvCn, tvContinue, tvDownloaded, tvEng, tvEs, tvFile, tvJapan, tvJp, tvKo,
          tvRetry, tvScreenHeight, tvSelectHint, tvTw, tvVie);
    }
    // getResourceName turns the int id into a package:id/name string for the message. Throwing
    // rather than returning null keeps bind's NonNull result.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

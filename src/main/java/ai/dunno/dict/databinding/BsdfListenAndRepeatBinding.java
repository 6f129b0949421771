/*
 * Binds the listen-and-repeat layout, rooted at a NestedScrollView, to twenty typed child fields:
 * a CircularProgressBar with its text, three FrameLayouts, two Guidelines, images, three
 * RippleViews and several text views. Both inflate overloads feed bind, which looks up the
 * children in declaration order and stops at the first one missing. Callers therefore either get a
 * holder with all twenty references set or an exception naming the absent id. They then use
 * getRoot for the scroll view and the public fields for the content inside it.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.RippleView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The root is a NestedScrollView, so getRoot returns that type and bind requires it.
 */
public final class BsdfListenAndRepeatBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final CircularProgressBar cpbPoint;

  @NonNull
  public final TextView cpbText;

  @NonNull
  public final FrameLayout frameEar;

  @NonNull
  public final FrameLayout frameMic;

  @NonNull
  public final FrameLayout framePoint;

  /**
   * Guidelines are required like any other child, so removing one from the layout makes bind throw
   * even though a Guideline draws nothing.
   */
  @NonNull
  public final Guideline guideline17;

  @NonNull
  public final Guideline guideline18;

  @NonNull
  public final CircleImageView imgLauncher;

  @NonNull
  public final AppCompatImageView imgMic;

  @NonNull
  public final AppCompatImageView imgUK;

  @NonNull
  public final AppCompatImageView imgUS;

  @NonNull
  public final RippleView rippleEar;

  @NonNull
  public final RippleView rippleMic;

  @NonNull
  public final RippleView ripplePoint;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUK;

  @NonNull
  public final TextView tvUS;

  @NonNull
  public final TextView tvWatchMorePronounce;

  @NonNull
  public final TextView tvWord;

  @NonNull
  public final TextView tvWordContent;

  /**
   * Parameters follow the same order as the lookups in bind. With same-typed neighbours such as
   * the three RippleViews, swapping two arguments would still compile, so keep the call and the
   * signature aligned.
   */
  private BsdfListenAndRepeatBinding(@NonNull NestedScrollView rootView,
      @NonNull CircularProgressBar cpbPoint, @NonNull TextView cpbText,
      @NonNull FrameLayout frameEar, @NonNull FrameLayout frameMic,
      @NonNull FrameLayout framePoint, @NonNull Guideline guideline17,
      @NonNull Guideline guideline18, @NonNull CircleImageView imgLauncher,
      @NonNull AppCompatImageView imgMic, @NonNull AppCompatImageView imgUK,
      @NonNull AppCompatImageView imgUS, @NonNull RippleView rippleEar,
      @NonNull RippleView rippleMic, @NonNull RippleView ripplePoint, @NonNull TextView tvTitle,
      @NonNull TextView tvUK, @NonNull TextView tvUS, @NonNull TextView tvWatchMorePronounce,
      @NonNull TextView tvWord, @NonNull TextView tvWordContent) {
    this.rootView = rootView;
    this.cpbPoint = cpbPoint;
    this.cpbText = cpbText;
    this.frameEar = frameEar;
    this.frameMic = frameMic;
    this.framePoint = framePoint;
    this.guideline17 = guideline17;
    this.guideline18 = guideline18;
    this.imgLauncher = imgLauncher;
    this.imgMic = imgMic;
    this.imgUK = imgUK;
    this.imgUS = imgUS;
    this.rippleEar = rippleEar;
    this.rippleMic = rippleMic;
    this.ripplePoint = ripplePoint;
    this.tvTitle = tvTitle;
    this.tvUK = tvUK;
    this.tvUS = tvUS;
    this.tvWatchMorePronounce = tvWatchMorePronounce;
    this.tvWord = tvWord;
    this.tvWordContent = tvWordContent;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BsdfListenAndRepeatBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching, for a root used on its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsdfListenAndRepeatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only provides layout params during inflation; attaching is left to the
    // check below.
    View root = inflater.inflate(R.layout.bsdf_listen_and_repeat, parent, false);
    if (attachToParent) {
      // parent must be non-null here, since a true flag with a null parent throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsdfListenAndRepeatBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // Lookups run in declaration order. If cpb_point and cpb_text exist but frameEar does not, id
    // is left at frameEar's id, the two found views are dropped, and nothing later is searched.
    missingId: {
      // Some resource ids use underscores, such as cpb_point and frame_point, while the fields use
      // camelCase names such as cpbPoint and framePoint.
      id = R.id.cpb_point;
      CircularProgressBar cpbPoint = ViewBindings.findChildViewById(rootView, id);
      if (cpbPoint == null) {
        break missingId;
      }

      id = R.id.cpb_text;
      TextView cpbText = ViewBindings.findChildViewById(rootView, id);
      if (cpbText == null) {
        break missingId;
      }

      id = R.id.frameEar;
      FrameLayout frameEar = ViewBindings.findChildViewById(rootView, id);
      if (frameEar == null) {
        break missingId;
      }

      id = R.id.frameMic;
      FrameLayout frameMic = ViewBindings.findChildViewById(rootView, id);
      if (frameMic == null) {
        break missingId;
      }

      id = R.id.frame_point;
      FrameLayout framePoint = ViewBindings.findChildViewById(rootView, id);
      if (framePoint == null) {
        break missingId;
      }

      id = R.id.guideline17;
      Guideline guideline17 = ViewBindings.findChildViewById(rootView, id);
      if (guideline17 == null) {
        break missingId;
      }

      id = R.id.guideline18;
      Guideline guideline18 = ViewBindings.findChildViewById(rootView, id);
      if (guideline18 == null) {
        break missingId;
      }

      id = R.id.imgLauncher;
      CircleImageView imgLauncher = ViewBindings.findChildViewById(rootView, id);
      if (imgLauncher == null) {
        break missingId;
      }

      id = R.id.imgMic;
      AppCompatImageView imgMic = ViewBindings.findChildViewById(rootView, id);
      if (imgMic == null) {
        break missingId;
      }

      id = R.id.imgUK;
      AppCompatImageView imgUK = ViewBindings.findChildViewById(rootView, id);
      if (imgUK == null) {
        break missingId;
      }

      id = R.id.imgUS;
      AppCompatImageView imgUS = ViewBindings.findChildViewById(rootView, id);
      if (imgUS == null) {
        break missingId;
      }

      // The three RippleViews are looked up only after all the images, so a layout missing both an
      // image and a ripple reports the image.
      id = R.id.rippleEar;
      RippleView rippleEar = ViewBindings.findChildViewById(rootView, id);
      if (rippleEar == null) {
        break missingId;
      }

      id = R.id.rippleMic;
      RippleView rippleMic = ViewBindings.findChildViewById(rootView, id);
      if (rippleMic == null) {
        break missingId;
      }

      id = R.id.ripplePoint;
      RippleView ripplePoint = ViewBindings.findChildViewById(rootView, id);
      if (ripplePoint == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUK;
      TextView tvUK = ViewBindings.findChildViewById(rootView, id);
      if (tvUK == null) {
        break missingId;
      }

      id = R.id.tvUS;
      TextView tvUS = ViewBindings.findChildViewById(rootView, id);
      if (tvUS == null) {
        break missingId;
      }

      id = R.id.tvWatchMorePronounce;
      TextView tvWatchMorePronounce = ViewBindings.findChildViewById(rootView, id);
      if (tvWatchMorePronounce == null) {
        break missingId;
      }

      id = R.id.tvWord;
      TextView tvWord = ViewBindings.findChildViewById(rootView, id);
      if (tvWord == null) {
        break missingId;
      }

      // This is the last lookup; passing it means all twenty children were found and the
      // constructor can run.
      id = R.id.tvWordContent;
      TextView tvWordContent = ViewBindings.findChildViewById(rootView, id);
      if (tvWordContent == null) {
        break missingId;
      }

      // The root is cast to NestedScrollView; a layout rooted in another type fails here with
      // ClassCastException, after all lookups have succeeded.
      return new BsdfListenAndRepeatBinding((NestedScrollView) rootView, cpbPoint, cpbText,
          frameEar, frameMic, framePoint, guideline17, guideline18, imgLauncher, imgMic, imgUK,
          imgUS, rippleEar, rippleMic, ripplePoint, tvTitle, tvUK, tvUS, tvWatchMorePronounce,
          tvWord, tvWordContent);
    }
    // Reached only via a break, so id always refers to a child that was searched for and not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

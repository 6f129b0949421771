/*
 * Holds the fifteen views of the detection screen under a CoordinatorLayout root, among them a
 * CropImageView, a MarkWordImageView, a crop switch and word and meaning text views. The inflate
 * methods load fragment_detect and delegate to bind. bind looks the views up in a fixed order and
 * stops at the first one missing, throwing a NullPointerException that names that id. A returned
 * binding therefore has every field set and non-null, and because the fields are final they keep
 * pointing at the same views for the binding's lifetime.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.camera.view.MarkWordImageView;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.theartofdev.edmodo.cropper.CropImageView;

public final class FragmentDetectBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatImageView btnBack;

  @NonNull
  public final AppCompatImageButton btnDetailMean;

  @NonNull
  public final CustomTextView btnScan;

  @NonNull
  public final AppCompatButton btnSelectAll;

  @NonNull
  public final AppCompatImageView btnSpeakWord;

  @NonNull
  public final CropImageView cropView;

  @NonNull
  public final LinearLayout layoutCrop;

  @NonNull
  public final RelativeLayout linearBottom;

  @NonNull
  public final LinearLayout lnEdit;

  @NonNull
  public final MarkWordImageView markView;

  /**
   * Bound as a ConstraintLayout here, while the camera screen binds its rela_header as a
   * RelativeLayout; each binding casts to its own declared type.
   */
  @NonNull
  public final ConstraintLayout relaHeader;

  @NonNull
  public final SwitchCompat switchCrop;

  @NonNull
  public final TextView textMean;

  @NonNull
  public final TextView textWord;

  /**
   * Typed only as View, so a caller needs its own cast to use any subclass methods.
   */
  @NonNull
  public final View viewScan;

  /**
   * Private: instances only come from bind, which passes every argument non-null.
   */
  private FragmentDetectBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatImageView btnBack, @NonNull AppCompatImageButton btnDetailMean,
      @NonNull CustomTextView btnScan, @NonNull AppCompatButton btnSelectAll,
      @NonNull AppCompatImageView btnSpeakWord, @NonNull CropImageView cropView,
      @NonNull LinearLayout layoutCrop, @NonNull RelativeLayout linearBottom,
      @NonNull LinearLayout lnEdit, @NonNull MarkWordImageView markView,
      @NonNull ConstraintLayout relaHeader, @NonNull SwitchCompat switchCrop,
      @NonNull TextView textMean, @NonNull TextView textWord, @NonNull View viewScan) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnDetailMean = btnDetailMean;
    this.btnScan = btnScan;
    this.btnSelectAll = btnSelectAll;
    this.btnSpeakWord = btnSpeakWord;
    this.cropView = cropView;
    this.layoutCrop = layoutCrop;
    this.linearBottom = linearBottom;
    this.lnEdit = lnEdit;
    this.markView = markView;
    this.relaHeader = relaHeader;
    this.switchCrop = switchCrop;
    this.textMean = textMean;
    this.textWord = textWord;
    this.viewScan = viewScan;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDetectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; when attachToParent is true the view is added
    // below, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_detect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDetectBinding bind(@NonNull View rootView) {
    // id holds the view id being looked up, reported if that view is missing.
    int id;
    missingId: {
      // Lookups run in this order, so when several ids are missing only the first in this sequence
      // is reported.
      id = R.id.btn_back;
      AppCompatImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_detail_mean;
      AppCompatImageButton btnDetailMean = ViewBindings.findChildViewById(rootView, id);
      if (btnDetailMean == null) {
        break missingId;
      }

      id = R.id.btn_scan;
      CustomTextView btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
        break missingId;
      }

      id = R.id.btn_select_all;
      AppCompatButton btnSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectAll == null) {
        break missingId;
      }

      id = R.id.btn_speak_word;
      AppCompatImageView btnSpeakWord = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeakWord == null) {
        break missingId;
      }

      id = R.id.crop_view;
      CropImageView cropView = ViewBindings.findChildViewById(rootView, id);
      if (cropView == null) {
        break missingId;
      }

      id = R.id.layout_crop;
      LinearLayout layoutCrop = ViewBindings.findChildViewById(rootView, id);
      if (layoutCrop == null) {
        break missingId;
      }

      id = R.id.linear_bottom;
      RelativeLayout linearBottom = ViewBindings.findChildViewById(rootView, id);
      if (linearBottom == null) {
        break missingId;
      }

      id = R.id.lnEdit;
      LinearLayout lnEdit = ViewBindings.findChildViewById(rootView, id);
      if (lnEdit == null) {
        break missingId;
      }

      // Like every field here, it is cast from the generic lookup result, so a view of another
      // class under mark_view throws ClassCastException.
      id = R.id.mark_view;
      MarkWordImageView markView = ViewBindings.findChildViewById(rootView, id);
      if (markView == null) {
        break missingId;
      }

      id = R.id.rela_header;
      ConstraintLayout relaHeader = ViewBindings.findChildViewById(rootView, id);
      if (relaHeader == null) {
        break missingId;
      }

      // switch_crop is resolved before the text views, so a missing switch is reported even if
      // text_mean or text_word are also absent.
      id = R.id.switch_crop;
      SwitchCompat switchCrop = ViewBindings.findChildViewById(rootView, id);
      if (switchCrop == null) {
        break missingId;
      }

      id = R.id.text_mean;
      TextView textMean = ViewBindings.findChildViewById(rootView, id);
      if (textMean == null) {
        break missingId;
      }

      id = R.id.text_word;
      TextView textWord = ViewBindings.findChildViewById(rootView, id);
      if (textWord == null) {
        break missingId;
      }

      // This is the last required lookup; reaching the return below means all fifteen views were
      // found.
      id = R.id.view_scan;
      View viewScan = ViewBindings.findChildViewById(rootView, id);
      if (viewScan == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout or this cast throws ClassCastException.
      return new FragmentDetectBinding((CoordinatorLayout) rootView, btnBack, btnDetailMean,
          btnScan, btnSelectAll, btnSpeakWord, cropView, layoutCrop, linearBottom, lnEdit, markView,
          relaHeader, switchCrop, textMean, textWord, viewScan);
    }
    // For example, if every lookup through mark_view succeeds and rela_header fails, id still
    // holds rela_header and the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the screen-translation result layout, whose root is a
 * FrameLayout. inflate builds R.layout.layout_result_screen_trans and passes the root to bind.
 * bind finds nineteen required children by id, in a fixed order, and constructs the binding only
 * if every one is present; otherwise it throws, naming the first id it could not find. Instances
 * come only from these static factories, and all fields are final.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.MaxHeightNestedScrollView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutResultScreenTransBinding implements ViewBinding {
  /**
   * Returned by getRoot; unlike the other fields it is not looked up by id but cast from the view
   * given to bind.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as plain View, so bind accepts a view of any class with this id.
   */
  @NonNull
  public final View border;

  @NonNull
  public final View border2;

  @NonNull
  public final ImageButton btnClear;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final ImageButton btnCopy;

  @NonNull
  public final TextView btnSpeak;

  @NonNull
  public final TextView btnSpeakMean;

  @NonNull
  public final ImageButton btnSwap;

  @NonNull
  public final AppCompatEditText inputEditText;

  @NonNull
  public final RelativeLayout layoutLanguage;

  @NonNull
  public final MaxHeightNestedScrollView nestedContent;

  @NonNull
  public final MaxHeightNestedScrollView nestedMean;

  @NonNull
  public final ProgressBar pbMean;

  @NonNull
  public final AppCompatTextView tvContent;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvDetailScreenTrans;

  @NonNull
  public final AppCompatTextView tvMean;

  @NonNull
  public final TextView tvSrc;

  @NonNull
  public final TextView tvTranslate;

  private LayoutResultScreenTransBinding(@NonNull FrameLayout rootView, @NonNull View border,
      @NonNull View border2, @NonNull ImageButton btnClear, @NonNull ImageButton btnClose,
      @NonNull ImageButton btnCopy, @NonNull TextView btnSpeak, @NonNull TextView btnSpeakMean,
      @NonNull ImageButton btnSwap, @NonNull AppCompatEditText inputEditText,
      @NonNull RelativeLayout layoutLanguage, @NonNull MaxHeightNestedScrollView nestedContent,
      @NonNull MaxHeightNestedScrollView nestedMean, @NonNull ProgressBar pbMean,
      @NonNull AppCompatTextView tvContent, @NonNull TextView tvDes,
      @NonNull TextView tvDetailScreenTrans, @NonNull AppCompatTextView tvMean,
      @NonNull TextView tvSrc, @NonNull TextView tvTranslate) {
    this.rootView = rootView;
    this.border = border;
    this.border2 = border2;
    this.btnClear = btnClear;
    this.btnClose = btnClose;
    this.btnCopy = btnCopy;
    this.btnSpeak = btnSpeak;
    this.btnSpeakMean = btnSpeakMean;
    this.btnSwap = btnSwap;
    this.inputEditText = inputEditText;
    this.layoutLanguage = layoutLanguage;
    this.nestedContent = nestedContent;
    this.nestedMean = nestedMean;
    this.pbMean = pbMean;
    this.tvContent = tvContent;
    this.tvDes = tvDes;
    this.tvDetailScreenTrans = tvDetailScreenTrans;
    this.tvMean = tvMean;
    this.tvSrc = tvSrc;
    this.tvTranslate = tvTranslate;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutResultScreenTransBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is built without container layout params and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutResultScreenTransBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the parent only supplies layout params and
    // the addView below does the attaching, so a true flag with a null parent throws there.
    View root = inflater.inflate(R.layout.layout_result_screen_trans, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a child is missing the exception comes with the root
    // already added to the parent.
    return bind(root);
  }

  @NonNull
  public static LayoutResultScreenTransBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores the id before searching, so a break exits with id on the missing view;
    // because checks follow this order, with btn_copy and tv_translate both missing the message
    // names btn_copy.
    missingId: {
      id = R.id.border;
      // The lookup searches below rootView, so these ids must belong to children of the root
      // rather than to the root itself.
      View border = ViewBindings.findChildViewById(rootView, id);
      if (border == null) {
        break missingId;
      }

      id = R.id.border2;
      View border2 = ViewBindings.findChildViewById(rootView, id);
      if (border2 == null) {
        break missingId;
      }

      id = R.id.btn_clear;
      ImageButton btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_copy;
      ImageButton btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.btn_speak;
      TextView btnSpeak = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeak == null) {
        break missingId;
      }

      id = R.id.btn_speak_mean;
      TextView btnSpeakMean = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeakMean == null) {
        break missingId;
      }

      id = R.id.btnSwap;
      ImageButton btnSwap = ViewBindings.findChildViewById(rootView, id);
      if (btnSwap == null) {
        break missingId;
      }

      id = R.id.inputEditText;
      AppCompatEditText inputEditText = ViewBindings.findChildViewById(rootView, id);
      if (inputEditText == null) {
        break missingId;
      }

      id = R.id.layout_language;
      RelativeLayout layoutLanguage = ViewBindings.findChildViewById(rootView, id);
      if (layoutLanguage == null) {
        break missingId;
      }

      id = R.id.nested_content;
      MaxHeightNestedScrollView nestedContent = ViewBindings.findChildViewById(rootView, id);
      if (nestedContent == null) {
        break missingId;
      }

      id = R.id.nested_mean;
      MaxHeightNestedScrollView nestedMean = ViewBindings.findChildViewById(rootView, id);
      if (nestedMean == null) {
        break missingId;
      }

      id = R.id.pb_mean;
      ProgressBar pbMean = ViewBindings.findChildViewById(rootView, id);
      if (pbMean == null) {
        break missingId;
      }

      id = R.id.tv_content;
      AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvDes;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tvDetailScreenTrans;
      TextView tvDetailScreenTrans = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailScreenTrans == null) {
        break missingId;
      }

      id = R.id.tv_mean;
      AppCompatTextView tvMean = ViewBindings.findChildViewById(rootView, id);
      if (tvMean == null) {
        break missingId;
      }

      id = R.id.tvSrc;
      TextView tvSrc = ViewBindings.findChildViewById(rootView, id);
      if (tvSrc == null) {
        break missingId;
      }

      id = R.id.tv_translate;
      TextView tvTranslate = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslate == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups, so a root that is not a FrameLayout throws
      // ClassCastException rather than the missing-view exception.
      return new LayoutResultScreenTransBinding((FrameLayout) rootView, border, border2, btnClear,
          btnClose, btnCopy, btnSpeak, btnSpeakMean, btnSwap, inputEditText, layoutLanguage,
          nestedContent, nestedMean, pbMean, tvContent, tvDes, tvDetailScreenTrans, tvMean, tvSrc,
          tvTranslate);
    }
    // Maps the id left by the break to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a partial binding, so callers never get a binding that holds a
    // null view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

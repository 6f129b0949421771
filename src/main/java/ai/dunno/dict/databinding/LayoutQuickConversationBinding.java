/*
 * Holds typed references to the views of the layout_quick_conversation layout, so callers reach
 * them without doing their own lookups. Either inflate overload inflates that layout and hands its
 * root to bind. bind can also be called directly on a view that is already inflated. It looks up
 * each required view by id and passes them all to the private constructor. Every public field is
 * final and set once, so the object reflects the view tree as it was at bind time. If any required
 * view is absent, bind throws instead of returning a partly filled binding, and the error names
 * the first missing id it met.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;
import ai.dunno.dict.custom.RippleView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutQuickConversationBinding implements ViewBinding {
  /**
   * This is the view that bind received, and getRoot returns it. constraintSheet points at the
   * same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintContent;

  /**
   * Not looked up by id: bind assigns the root view itself here, so this field and getRoot()
   * return the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout constraintSheet;

  @NonNull
  public final ConstraintLayout constraintTranslate;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final EditText edtConversation;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final AppCompatImageView imgDes;

  @NonNull
  public final AppCompatImageView imgEnglish;

  @NonNull
  public final AppCompatImageView imgHistory;

  @NonNull
  public final AppCompatImageView imgKeyBoard;

  @NonNull
  public final AppCompatImageView imgLang0;

  @NonNull
  public final AppCompatImageView imgLang1;

  @NonNull
  public final AppCompatImageView imgLoading;

  @NonNull
  public final AppCompatImageView imgMic;

  @NonNull
  public final AppCompatImageView imgSend;

  @NonNull
  public final AppCompatImageView imgSwap;

  @NonNull
  public final LinearLayout lnChangeLang;

  @NonNull
  public final RippleView rippleDes;

  @NonNull
  public final RippleView rippleEnglish;

  @NonNull
  public final RecyclerView rvConversation;

  @NonNull
  public final CustomTextView tvBg;

  @NonNull
  public final CustomTextView tvPosition;

  @NonNull
  public final CustomTextView tvResult;

  @NonNull
  public final View viewBottom;

  private LayoutQuickConversationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintContent, @NonNull ConstraintLayout constraintSheet,
      @NonNull ConstraintLayout constraintTranslate, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull EditText edtConversation, @NonNull AppCompatImageView imgBack,
      @NonNull AppCompatImageView imgDes, @NonNull AppCompatImageView imgEnglish,
      @NonNull AppCompatImageView imgHistory, @NonNull AppCompatImageView imgKeyBoard,
      @NonNull AppCompatImageView imgLang0, @NonNull AppCompatImageView imgLang1,
      @NonNull AppCompatImageView imgLoading, @NonNull AppCompatImageView imgMic,
      @NonNull AppCompatImageView imgSend, @NonNull AppCompatImageView imgSwap,
      @NonNull LinearLayout lnChangeLang, @NonNull RippleView rippleDes,
      @NonNull RippleView rippleEnglish, @NonNull RecyclerView rvConversation,
      @NonNull CustomTextView tvBg, @NonNull CustomTextView tvPosition,
      @NonNull CustomTextView tvResult, @NonNull View viewBottom) {
    this.rootView = rootView;
    this.constraintContent = constraintContent;
    this.constraintSheet = constraintSheet;
    this.constraintTranslate = constraintTranslate;
    this.coordinatorLayout = coordinatorLayout;
    this.edtConversation = edtConversation;
    this.imgBack = imgBack;
    this.imgDes = imgDes;
    this.imgEnglish = imgEnglish;
    this.imgHistory = imgHistory;
    this.imgKeyBoard = imgKeyBoard;
    this.imgLang0 = imgLang0;
    this.imgLang1 = imgLang1;
    this.imgLoading = imgLoading;
    this.imgMic = imgMic;
    this.imgSend = imgSend;
    this.imgSwap = imgSwap;
    this.lnChangeLang = lnChangeLang;
    this.rippleDes = rippleDes;
    this.rippleEnglish = rippleEnglish;
    this.rvConversation = rvConversation;
    this.tvBg = tvBg;
    this.tvPosition = tvPosition;
    this.tvResult = tvResult;
    this.viewBottom = viewBottom;
  }

  /**
   * Returns the view given to bind. For the inflate overloads that is the freshly inflated layout
   * root, attached to a parent only when attachToParent was true.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached. The caller must add getRoot() to a view tree itself.
   */
  @NonNull
  public static LayoutQuickConversationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuickConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params suited to it. attachToRoot is
    // false, so inflate returns the layout root rather than the parent, and attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.layout_quick_conversation, parent, false);
    // When attachToParent is true the parent must not be null, since addView is called on it
    // directly. The single-argument overload never takes this branch because it passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose tree contains every id listed below. The root must be a
   * ConstraintLayout, because it is cast to one for both rootView and constraintSheet.
   */
  @NonNull
  public static LayoutQuickConversationBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a failed lookup it still names the view that was missing.
    int id;
    // A labeled block: each failed lookup breaks out of it, skipping the return and falling
    // through to the exception that follows.
    missingId: {
      id = R.id.constraintContent;
      // ViewBindings.findChildViewById searches the root's children and their descendants, not the
      // root itself, which is why the root is handled by a cast on the next step.
      ConstraintLayout constraintContent = ViewBindings.findChildViewById(rootView, id);
      if (constraintContent == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, so a root of another type fails with
      // ClassCastException rather than the missing-view error.
      ConstraintLayout constraintSheet = (ConstraintLayout) rootView;

      id = R.id.constraintTranslate;
      ConstraintLayout constraintTranslate = ViewBindings.findChildViewById(rootView, id);
      if (constraintTranslate == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.edtConversation;
      EditText edtConversation = ViewBindings.findChildViewById(rootView, id);
      if (edtConversation == null) {
        break missingId;
      }

      id = R.id.imgBack;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imgDes;
      AppCompatImageView imgDes = ViewBindings.findChildViewById(rootView, id);
      if (imgDes == null) {
        break missingId;
      }

      id = R.id.imgEnglish;
      AppCompatImageView imgEnglish = ViewBindings.findChildViewById(rootView, id);
      if (imgEnglish == null) {
        break missingId;
      }

      id = R.id.imgHistory;
      AppCompatImageView imgHistory = ViewBindings.findChildViewById(rootView, id);
      if (imgHistory == null) {
        break missingId;
      }

      id = R.id.imgKeyBoard;
      AppCompatImageView imgKeyBoard = ViewBindings.findChildViewById(rootView, id);
      if (imgKeyBoard == null) {
        break missingId;
      }

      id = R.id.imgLang0;
      AppCompatImageView imgLang0 = ViewBindings.findChildViewById(rootView, id);
      if (imgLang0 == null) {
        break missingId;
      }

      id = R.id.imgLang1;
      AppCompatImageView imgLang1 = ViewBindings.findChildViewById(rootView, id);
      if (imgLang1 == null) {
        break missingId;
      }

      id = R.id.imgLoading;
      AppCompatImageView imgLoading = ViewBindings.findChildViewById(rootView, id);
      if (imgLoading == null) {
        break missingId;
      }

      id = R.id.imgMic;
      AppCompatImageView imgMic = ViewBindings.findChildViewById(rootView, id);
      if (imgMic == null) {
        break missingId;
      }

      id = R.id.imgSend;
      AppCompatImageView imgSend = ViewBindings.findChildViewById(rootView, id);
      if (imgSend == null) {
        break missingId;
      }

      id = R.id.imgSwap;
      AppCompatImageView imgSwap = ViewBindings.findChildViewById(rootView, id);
      if (imgSwap == null) {
        break missingId;
      }

      id = R.id.lnChangeLang;
      LinearLayout lnChangeLang = ViewBindings.findChildViewById(rootView, id);
      if (lnChangeLang == null) {
        break missingId;
      }

      id = R.id.rippleDes;
      RippleView rippleDes = ViewBindings.findChildViewById(rootView, id);
      if (rippleDes == null) {
        break missingId;
      }

      id = R.id.rippleEnglish;
      RippleView rippleEnglish = ViewBindings.findChildViewById(rootView, id);
      if (rippleEnglish == null) {
        break missingId;
      }

      id = R.id.rvConversation;
      RecyclerView rvConversation = ViewBindings.findChildViewById(rootView, id);
      if (rvConversation == null) {
        break missingId;
      }

      id = R.id.tvBg;
      CustomTextView tvBg = ViewBindings.findChildViewById(rootView, id);
      if (tvBg == null) {
        break missingId;
      }

      id = R.id.tvPosition;
      CustomTextView tvPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvPosition == null) {
        break missingId;
      }

      id = R.id.tvResult;
      CustomTextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      // The resource id is view_bottom while the field is viewBottom. The lookup goes by the
      // resource id, not the field name.
      id = R.id.view_bottom;
      View viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      return new LayoutQuickConversationBinding((ConstraintLayout) rootView, constraintContent,
          constraintSheet, constraintTranslate, coordinatorLayout, edtConversation, imgBack, imgDes,
          imgEnglish, imgHistory, imgKeyBoard, imgLang0, imgLang1, imgLoading, imgMic, imgSend,
          imgSwap, lnChangeLang, rippleDes, rippleEnglish, rvConversation, tvBg, tvPosition,
          tvResult, viewBottom);
    }
    // Turns the failing id into its full resource name, in package:type/entry form, so the message
    // says which view was missing. Because the checks run in a fixed order, only the first missing
    // view is reported even if several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

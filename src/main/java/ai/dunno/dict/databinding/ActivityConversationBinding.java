/*
 * Holds typed references to the views of the activity_conversation layout so callers avoid
 * repeated lookups. inflate turns the layout into a view tree, optionally adds it to a parent, and
 * passes the root to bind. bind looks up each required child by id in a fixed order and builds a
 * nested binding for the included tutorial layout; only then does it call the private constructor.
 * A binding is either fully populated or never created, because the first absent id makes bind
 * throw instead of returning a partial object. All fields are final and set once, so a binding
 * stays tied to the view tree it was built from.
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

public final class ActivityConversationBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same view passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintContent;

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

  /**
   * Not a view but a child binding over the included tutorial layout. Its own bind checks that
   * layout's views, so a failure there surfaces while this binding is being built.
   */
  @NonNull
  public final LayoutTutorialConversationBinding layoutTutorialConversation;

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

  /**
   * Typed as plain View, so bind accepts any view class under the view_bottom id. The field name
   * and the id spelling differ.
   */
  @NonNull
  public final View viewBottom;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private ActivityConversationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintContent, @NonNull ConstraintLayout constraintTranslate,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull EditText edtConversation,
      @NonNull AppCompatImageView imgBack, @NonNull AppCompatImageView imgDes,
      @NonNull AppCompatImageView imgEnglish, @NonNull AppCompatImageView imgHistory,
      @NonNull AppCompatImageView imgKeyBoard, @NonNull AppCompatImageView imgLang0,
      @NonNull AppCompatImageView imgLang1, @NonNull AppCompatImageView imgLoading,
      @NonNull AppCompatImageView imgMic, @NonNull AppCompatImageView imgSend,
      @NonNull AppCompatImageView imgSwap,
      @NonNull LayoutTutorialConversationBinding layoutTutorialConversation,
      @NonNull LinearLayout lnChangeLang, @NonNull RippleView rippleDes,
      @NonNull RippleView rippleEnglish, @NonNull RecyclerView rvConversation,
      @NonNull CustomTextView tvBg, @NonNull CustomTextView tvPosition,
      @NonNull CustomTextView tvResult, @NonNull View viewBottom) {
    this.rootView = rootView;
    this.constraintContent = constraintContent;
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
    this.layoutTutorialConversation = layoutTutorialConversation;
    this.lnChangeLang = lnChangeLang;
    this.rippleDes = rippleDes;
    this.rippleEnglish = rippleEnglish;
    this.rvConversation = rvConversation;
    this.tvBg = tvBg;
    this.tvPosition = tvPosition;
    this.tvResult = tvResult;
    this.viewBottom = viewBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConversationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets a non-null parent provide layout params.
    // Attaching is done below, so bind always receives the layout's own root rather than the
    // parent.
    View root = inflater.inflate(R.layout.activity_conversation, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConversationBinding bind(@NonNull View rootView) {
    // Leaves the block holding the id of the first required view that is missing.
    int id;
    missingId: {
      // Each lookup sets id before searching, so when a check fails id still names that view. For
      // example, if imgDes is absent, the message reports the imgDes resource name even when later
      // views are also missing.
      id = R.id.constraintContent;
      // The lookup result is typed by the assigned variable. A view of another class under this id
      // therefore fails with a ClassCastException at the assignment rather than taking the
      // missing-id path.
      ConstraintLayout constraintContent = ViewBindings.findChildViewById(rootView, id);
      if (constraintContent == null) {
        break missingId;
      }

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

      id = R.id.layout_tutorial_conversation;
      // The include is fetched as a plain View because its root type belongs to the nested layout;
      // only its presence is checked here.
      View layout_tutorial_conversation = ViewBindings.findChildViewById(rootView, id);
      if (layout_tutorial_conversation == null) {
        break missingId;
      }
      // Checking the tutorial layout's inner views is left to its own binding. A missing view
      // there throws from that bind, not through the missingId path below.
      LayoutTutorialConversationBinding layoutTutorialConversation = LayoutTutorialConversationBinding.bind(layout_tutorial_conversation);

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

      // The id is view_bottom while the field is viewBottom; a rename on either side must keep
      // this lookup matching the layout.
      id = R.id.view_bottom;
      View viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      // Reached only when all required lookups succeeded. The cast assumes the layout root is a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new ActivityConversationBinding((ConstraintLayout) rootView, constraintContent,
          constraintTranslate, coordinatorLayout, edtConversation, imgBack, imgDes, imgEnglish,
          imgHistory, imgKeyBoard, imgLang0, imgLang1, imgLoading, imgMic, imgSend, imgSwap,
          layoutTutorialConversation, lnChangeLang, rippleDes, rippleEnglish, rvConversation, tvBg,
          tvPosition, tvResult, viewBottom);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the exception
    // identifies the view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

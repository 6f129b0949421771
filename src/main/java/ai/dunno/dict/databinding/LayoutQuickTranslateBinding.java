/*
 * Holds typed references to the views of the quick-translate layout so callers can reach them
 * without repeated id lookups. The inflate overloads build the view tree from
 * R.layout.layout_quick_translate and hand its root to bind. bind looks up every required child by
 * id and builds an instance only when all of them are present; otherwise it throws, naming the
 * first id that failed. The constructor is private, so these static factories are the only way to
 * get an instance, and every field is final, so a binding never changes after it is built.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class LayoutQuickTranslateBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed through getRoot; it is the same object as
   * coordinator, because bind casts the root view for both.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout adsView;

  @NonNull
  public final CustomTextView btnTranslate;

  @NonNull
  public final CardView cardBottom;

  @NonNull
  public final CardView cardInputText;

  @NonNull
  public final CardView cardLanguage;

  /**
   * Not looked up by id: bind fills it by casting the root view itself, so it always equals
   * getRoot().
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final EditText edtInputText;

  @NonNull
  public final FloatingActionButton fabSwap;

  @NonNull
  public final LinearLayout ivConversation;

  @NonNull
  public final AppCompatImageView ivDelete;

  @NonNull
  public final LinearLayout ivSpeakSrc;

  @NonNull
  public final LinearLayout layoutInputAction;

  @NonNull
  public final LinearLayout layoutLanguage;

  @NonNull
  public final RelativeLayout layoutSrcAction;

  @NonNull
  public final RelativeLayout relaHeader;

  @NonNull
  public final RecyclerView rvBottom;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final CustomTextView tvDesText;

  @NonNull
  public final CustomTextView tvDidYouMean;

  @NonNull
  public final CustomTextView tvOrgText;

  @NonNull
  public final CustomTextView tvSourceRomaji;

  @NonNull
  public final CustomTextView tvSpeakSrc;

  private LayoutQuickTranslateBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout adsView, @NonNull CustomTextView btnTranslate,
      @NonNull CardView cardBottom, @NonNull CardView cardInputText, @NonNull CardView cardLanguage,
      @NonNull CoordinatorLayout coordinator, @NonNull EditText edtInputText,
      @NonNull FloatingActionButton fabSwap, @NonNull LinearLayout ivConversation,
      @NonNull AppCompatImageView ivDelete, @NonNull LinearLayout ivSpeakSrc,
      @NonNull LinearLayout layoutInputAction, @NonNull LinearLayout layoutLanguage,
      @NonNull RelativeLayout layoutSrcAction, @NonNull RelativeLayout relaHeader,
      @NonNull RecyclerView rvBottom, @NonNull ScrollView scrollView,
      @NonNull CustomTextView tvDesText, @NonNull CustomTextView tvDidYouMean,
      @NonNull CustomTextView tvOrgText, @NonNull CustomTextView tvSourceRomaji,
      @NonNull CustomTextView tvSpeakSrc) {
    this.rootView = rootView;
    this.adsView = adsView;
    this.btnTranslate = btnTranslate;
    this.cardBottom = cardBottom;
    this.cardInputText = cardInputText;
    this.cardLanguage = cardLanguage;
    this.coordinator = coordinator;
    this.edtInputText = edtInputText;
    this.fabSwap = fabSwap;
    this.ivConversation = ivConversation;
    this.ivDelete = ivDelete;
    this.ivSpeakSrc = ivSpeakSrc;
    this.layoutInputAction = layoutInputAction;
    this.layoutLanguage = layoutLanguage;
    this.layoutSrcAction = layoutSrcAction;
    this.relaHeader = relaHeader;
    this.rvBottom = rvBottom;
    this.scrollView = scrollView;
    this.tvDesText = tvDesText;
    this.tvDidYouMean = tvDidYouMean;
    this.tvOrgText = tvOrgText;
    this.tvSourceRomaji = tvSourceRomaji;
    this.tvSpeakSrc = tvSpeakSrc;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQuickTranslateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached; the caller has to add it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuickTranslateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false here, even when attaching, so the parent only supplies layout
    // params for the root and the explicit addView below does the attaching; when attachToParent
    // is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.layout_quick_translate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a child is missing the exception is thrown with the
    // root already added to the parent.
    return bind(root);
  }

  @NonNull
  public static LayoutQuickTranslateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step sets id before its lookup, so a break leaves id holding the view that was not
    // found; checks run in this fixed order and only the first miss is reported. For example, if
    // tv_org_text and tv_speak_src are both absent, the block exits at tv_org_text and the message
    // names that one.
    missingId: {
      id = R.id.adsView;
      // findChildViewById searches the views below rootView, so the ids must belong to descendants
      // of the root rather than the root itself.
      LinearLayout adsView = ViewBindings.findChildViewById(rootView, id);
      if (adsView == null) {
        break missingId;
      }

      id = R.id.btn_translate;
      CustomTextView btnTranslate = ViewBindings.findChildViewById(rootView, id);
      if (btnTranslate == null) {
        break missingId;
      }

      id = R.id.card_bottom;
      CardView cardBottom = ViewBindings.findChildViewById(rootView, id);
      if (cardBottom == null) {
        break missingId;
      }

      id = R.id.card_input_text;
      CardView cardInputText = ViewBindings.findChildViewById(rootView, id);
      if (cardInputText == null) {
        break missingId;
      }

      id = R.id.card_language;
      CardView cardLanguage = ViewBindings.findChildViewById(rootView, id);
      if (cardLanguage == null) {
        break missingId;
      }

      // The root is itself the coordinator, so it is cast instead of looked up; a root that is not
      // a CoordinatorLayout throws ClassCastException here, before the remaining ids are checked.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.edt_input_text;
      EditText edtInputText = ViewBindings.findChildViewById(rootView, id);
      if (edtInputText == null) {
        break missingId;
      }

      id = R.id.fab_swap;
      FloatingActionButton fabSwap = ViewBindings.findChildViewById(rootView, id);
      if (fabSwap == null) {
        break missingId;
      }

      id = R.id.iv_conversation;
      LinearLayout ivConversation = ViewBindings.findChildViewById(rootView, id);
      if (ivConversation == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      AppCompatImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_speak_src;
      LinearLayout ivSpeakSrc = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeakSrc == null) {
        break missingId;
      }

      id = R.id.layout_input_action;
      LinearLayout layoutInputAction = ViewBindings.findChildViewById(rootView, id);
      if (layoutInputAction == null) {
        break missingId;
      }

      id = R.id.layout_language;
      LinearLayout layoutLanguage = ViewBindings.findChildViewById(rootView, id);
      if (layoutLanguage == null) {
        break missingId;
      }

      id = R.id.layout_src_action;
      RelativeLayout layoutSrcAction = ViewBindings.findChildViewById(rootView, id);
      if (layoutSrcAction == null) {
        break missingId;
      }

      id = R.id.rela_header;
      RelativeLayout relaHeader = ViewBindings.findChildViewById(rootView, id);
      if (relaHeader == null) {
        break missingId;
      }

      id = R.id.rv_bottom;
      RecyclerView rvBottom = ViewBindings.findChildViewById(rootView, id);
      if (rvBottom == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_des_text;
      CustomTextView tvDesText = ViewBindings.findChildViewById(rootView, id);
      if (tvDesText == null) {
        break missingId;
      }

      id = R.id.tv_did_you_mean;
      CustomTextView tvDidYouMean = ViewBindings.findChildViewById(rootView, id);
      if (tvDidYouMean == null) {
        break missingId;
      }

      id = R.id.tv_org_text;
      CustomTextView tvOrgText = ViewBindings.findChildViewById(rootView, id);
      if (tvOrgText == null) {
        break missingId;
      }

      id = R.id.tv_source_romaji;
      CustomTextView tvSourceRomaji = ViewBindings.findChildViewById(rootView, id);
      if (tvSourceRomaji == null) {
        break missingId;
      }

      id = R.id.tv_speak_src;
      CustomTextView tvSpeakSrc = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeakSrc == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast again for rootView, so rootView
      // and coordinator refer to the same view.
      return new LayoutQuickTranslateBinding((CoordinatorLayout) rootView, adsView, btnTranslate,
          cardBottom, cardInputText, cardLanguage, coordinator, edtInputText, fabSwap,
          ivConversation, ivDelete, ivSpeakSrc, layoutInputAction, layoutLanguage, layoutSrcAction,
          relaHeader, rvBottom, scrollView, tvDesText, tvDidYouMean, tvOrgText, tvSourceRomaji,
          tvSpeakSrc);
    }
    // Turns the numeric id left by the break into its resource name, in package:id/entry form, so
    // the message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning a partial binding, so no caller ever
    // receives a binding with a null view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

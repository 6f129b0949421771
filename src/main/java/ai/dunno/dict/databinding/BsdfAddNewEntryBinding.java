/*
 * Binds the add-new-entry layout, whose root is a RelativeLayout, to 25 typed fields covering text
 * inputs, labels, a search view with its result list, and an image view. inflate creates the tree
 * and passes it to bind. bind looks up all 25 views by ID in field order and stops at the first
 * that is missing, throwing an exception that names it. Only when every lookup succeeds does it
 * build the binding, so no field is ever null afterwards. Unlike the other bindings, none of the
 * fields is the root itself.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * A view binding for the {@code bsdf_add_new_entry.xml} layout file.
 * You can access the view hierarchy with the {@link #getRoot()} method, or
 * access individual views directly with their IDs.
 */
public final class BsdfAddNewEntryBinding implements ViewBinding {
  /**
   * Reached only through getRoot; bind casts the view it receives to RelativeLayout for this.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout addYourself;

  @NonNull
  public final NestedScrollView bottomLayout;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final EditText edtExample;

  @NonNull
  public final EditText edtExampleMean;

  @NonNull
  public final EditText edtMean;

  @NonNull
  public final EditText edtNote;

  @NonNull
  public final EditText edtUKPron;

  @NonNull
  public final EditText edtUSPron;

  @NonNull
  public final EditText edtWord;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final RoundedImageView ivGallery;

  @NonNull
  public final LinearLayout layoutPronounce;

  /**
   * Typed as plain View, so any widget class under this ID passes the lookup; its only use visible
   * in the binding is as a located view.
   */
  @NonNull
  public final View paddingSearchView;

  @NonNull
  public final RecyclerView rvSearch;

  /**
   * The androidx SearchView, not the platform android.widget.SearchView, so the layout must
   * declare the appcompat class under this ID or the assignment in bind fails.
   */
  @NonNull
  public final SearchView searchView;

  @NonNull
  public final CustomTextView tvChange;

  @NonNull
  public final TextView tvExample;

  @NonNull
  public final TextView tvExampleMean;

  @NonNull
  public final CustomTextView tvImage;

  @NonNull
  public final TextView tvMeanTitle;

  @NonNull
  public final TextView tvNoteTitle;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvTitlePinyin;

  @NonNull
  public final TextView tvTitleWord;

  /**
   * Private; only bind calls it, after all 25 lookups have returned views, which keeps every field
   * non-null.
   */
  private BsdfAddNewEntryBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout addYourself, @NonNull NestedScrollView bottomLayout,
      @NonNull ConstraintLayout constraintLayout, @NonNull EditText edtExample,
      @NonNull EditText edtExampleMean, @NonNull EditText edtMean, @NonNull EditText edtNote,
      @NonNull EditText edtUKPron, @NonNull EditText edtUSPron, @NonNull EditText edtWord,
      @NonNull AppCompatImageView imgBack, @NonNull RoundedImageView ivGallery,
      @NonNull LinearLayout layoutPronounce, @NonNull View paddingSearchView,
      @NonNull RecyclerView rvSearch, @NonNull SearchView searchView,
      @NonNull CustomTextView tvChange, @NonNull TextView tvExample,
      @NonNull TextView tvExampleMean, @NonNull CustomTextView tvImage, @NonNull TextView tvMeanTitle,
      @NonNull TextView tvNoteTitle, @NonNull TextView tvSubmit, @NonNull TextView tvTitlePinyin,
      @NonNull TextView tvTitleWord) {
    this.rootView = rootView;
    this.addYourself = addYourself;
    this.bottomLayout = bottomLayout;
    this.constraintLayout = constraintLayout;
    this.edtExample = edtExample;
    this.edtExampleMean = edtExampleMean;
    this.edtMean = edtMean;
    this.edtNote = edtNote;
    this.edtUKPron = edtUKPron;
    this.edtUSPron = edtUSPron;
    this.edtWord = edtWord;
    this.imgBack = imgBack;
    this.ivGallery = ivGallery;
    this.layoutPronounce = layoutPronounce;
    this.paddingSearchView = paddingSearchView;
    this.rvSearch = rvSearch;
    this.searchView = searchView;
    this.tvChange = tvChange;
    this.tvExample = tvExample;
    this.tvExampleMean = tvExampleMean;
    this.tvImage = tvImage;
    this.tvMeanTitle = tvMeanTitle;
    this.tvNoteTitle = tvNoteTitle;
    this.tvSubmit = tvSubmit;
    this.tvTitlePinyin = tvTitlePinyin;
    this.tvTitleWord = tvTitleWord;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attach, leaving the caller to place getRoot()
   * somewhere.
   */
  @NonNull
  public static BsdfAddNewEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing true for attachToParent with a null parent fails at parent.addView, so attaching
   * requires a container.
   */
  @NonNull
  public static BsdfAddNewEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false in the inflater call so that root is the layout's own root view and not
    // the parent; attaching, when asked, is done separately afterwards.
    View root = inflater.inflate(R.layout.bsdf_add_new_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsdfAddNewEntryBinding bind(@NonNull View rootView) {
    // Updated before every lookup so that, after a break, it identifies the view that was not
    // found.
    int id;
    // Each null result breaks out of this block; falling through to the return means all 25 views
    // exist.
    missingId: {
      id = R.id.add_yourself;
      // The generic lookup's result is cast at this assignment, so a view of another class under
      // this ID raises ClassCastException rather than reaching the null check.
      RelativeLayout addYourself = ViewBindings.findChildViewById(rootView, id);
      if (addYourself == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      NestedScrollView bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.edtExample;
      EditText edtExample = ViewBindings.findChildViewById(rootView, id);
      if (edtExample == null) {
        break missingId;
      }

      id = R.id.edtExampleMean;
      EditText edtExampleMean = ViewBindings.findChildViewById(rootView, id);
      if (edtExampleMean == null) {
        break missingId;
      }

      id = R.id.edtMean;
      EditText edtMean = ViewBindings.findChildViewById(rootView, id);
      if (edtMean == null) {
        break missingId;
      }

      id = R.id.edtNote;
      EditText edtNote = ViewBindings.findChildViewById(rootView, id);
      if (edtNote == null) {
        break missingId;
      }

      id = R.id.edtUKPron;
      EditText edtUKPron = ViewBindings.findChildViewById(rootView, id);
      if (edtUKPron == null) {
        break missingId;
      }

      id = R.id.edtUSPron;
      EditText edtUSPron = ViewBindings.findChildViewById(rootView, id);
      if (edtUSPron == null) {
        break missingId;
      }

      id = R.id.edtWord;
      EditText edtWord = ViewBindings.findChildViewById(rootView, id);
      if (edtWord == null) {
        break missingId;
      }

      id = R.id.imgBack;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.iv_gallery;
      RoundedImageView ivGallery = ViewBindings.findChildViewById(rootView, id);
      if (ivGallery == null) {
        break missingId;
      }

      id = R.id.layout_pronounce;
      LinearLayout layoutPronounce = ViewBindings.findChildViewById(rootView, id);
      if (layoutPronounce == null) {
        break missingId;
      }

      // Any view class satisfies this lookup, because the target type is View; only absence makes
      // it fail.
      id = R.id.paddingSearchView;
      View paddingSearchView = ViewBindings.findChildViewById(rootView, id);
      if (paddingSearchView == null) {
        break missingId;
      }

      id = R.id.rv_search;
      RecyclerView rvSearch = ViewBindings.findChildViewById(rootView, id);
      if (rvSearch == null) {
        break missingId;
      }

      id = R.id.searchView;
      // Matches only if the view under this ID is the appcompat SearchView class declared in the
      // imports.
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tv_change;
      CustomTextView tvChange = ViewBindings.findChildViewById(rootView, id);
      if (tvChange == null) {
        break missingId;
      }

      id = R.id.tv_example;
      TextView tvExample = ViewBindings.findChildViewById(rootView, id);
      if (tvExample == null) {
        break missingId;
      }

      id = R.id.tv_example_mean;
      TextView tvExampleMean = ViewBindings.findChildViewById(rootView, id);
      if (tvExampleMean == null) {
        break missingId;
      }

      id = R.id.tv_image;
      CustomTextView tvImage = ViewBindings.findChildViewById(rootView, id);
      if (tvImage == null) {
        break missingId;
      }

      id = R.id.tvMeanTitle;
      TextView tvMeanTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMeanTitle == null) {
        break missingId;
      }

      id = R.id.tv_note_title;
      TextView tvNoteTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNoteTitle == null) {
        break missingId;
      }

      id = R.id.tvSubmit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tvTitlePinyin;
      TextView tvTitlePinyin = ViewBindings.findChildViewById(rootView, id);
      if (tvTitlePinyin == null) {
        break missingId;
      }

      id = R.id.tvTitleWord;
      TextView tvTitleWord = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleWord == null) {
        break missingId;
      }

      // The root is cast only here, after the lookups; a root that is not a RelativeLayout fails
      // with ClassCastException even though every child was found.
      return new BsdfAddNewEntryBinding((RelativeLayout) rootView, addYourself, bottomLayout,
          constraintLayout, edtExample, edtExampleMean, edtMean, edtNote, edtUKPron, edtUSPron,
          edtWord, imgBack, ivGallery, layoutPronounce, paddingSearchView, rvSearch, searchView,
          tvChange, tvExample, tvExampleMean, tvImage, tvMeanTitle, tvNoteTitle, tvSubmit,
          tvTitlePinyin, tvTitleWord);
    }
    // Maps the ID saved before the failing lookup to its resource name; for example, if tvSubmit
    // were missing, the lookups for tvTitlePinyin and tvTitleWord would never run and the message
    // would name tvSubmit.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception propagates out of bind and out of whichever inflate overload called it, so a
    // layout lacking one of these 25 IDs cannot produce a binding at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

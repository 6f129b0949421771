/*
 * Holds typed references to the views of the bsdf_add_new_word layout, whose root is a
 * LinearLayout, so callers can use its five EditText inputs, their labels, a back image and a
 * submit text without repeated id lookups. Both inflate overloads build the view tree and pass its
 * root to bind. bind looks up each required child by id in a fixed order, then either builds the
 * binding or throws, naming the first id it could not find. Instances come only from bind through
 * the private constructor, and every reference is final, so a binding points at one tree for its
 * whole life.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BsdfAddNewWordBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which narrows the return type to LinearLayout so
   * callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edtExample;

  @NonNull
  public final EditText edtExampleMean;

  @NonNull
  public final EditText edtMean;

  @NonNull
  public final EditText edtPronounce;

  @NonNull
  public final EditText edtWord;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final TextView tvExampleMean;

  @NonNull
  public final TextView tvExampleTitle;

  @NonNull
  public final TextView tvMeanTitle;

  @NonNull
  public final TextView tvOptionExample;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitlePinyin;

  @NonNull
  public final TextView tvTitleWord;

  @NonNull
  public final View viewDivider;

  /**
   * Private so that bind is the only way to build an instance; it just stores references, so all
   * presence checks have already happened in bind.
   */
  private BsdfAddNewWordBinding(@NonNull LinearLayout rootView, @NonNull EditText edtExample,
      @NonNull EditText edtExampleMean, @NonNull EditText edtMean, @NonNull EditText edtPronounce,
      @NonNull EditText edtWord, @NonNull AppCompatImageView imgBack,
      @NonNull TextView tvExampleMean, @NonNull TextView tvExampleTitle,
      @NonNull TextView tvMeanTitle, @NonNull TextView tvOptionExample, @NonNull TextView tvSubmit,
      @NonNull TextView tvTitle, @NonNull TextView tvTitlePinyin, @NonNull TextView tvTitleWord,
      @NonNull View viewDivider) {
    this.rootView = rootView;
    this.edtExample = edtExample;
    this.edtExampleMean = edtExampleMean;
    this.edtMean = edtMean;
    this.edtPronounce = edtPronounce;
    this.edtWord = edtWord;
    this.imgBack = imgBack;
    this.tvExampleMean = tvExampleMean;
    this.tvExampleTitle = tvExampleTitle;
    this.tvMeanTitle = tvMeanTitle;
    this.tvOptionExample = tvOptionExample;
    this.tvSubmit = tvSubmit;
    this.tvTitle = tvTitle;
    this.tvTitlePinyin = tvTitlePinyin;
    this.tvTitleWord = tvTitleWord;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsdfAddNewWordBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so nothing is attached and parent is
    // never dereferenced.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsdfAddNewWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so inflate returns the layout root rather than parent; parent
    // is still passed so the root can get layout params from it, and bind therefore always
    // receives the root.
    View root = inflater.inflate(R.layout.bsdf_add_new_word, parent, false);
    // When true, parent must be non-null because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsdfAddNewWordBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // Every break jumps past the return to the throw below, with id still holding the id of the
    // lookup that failed.
    missingId: {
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

      id = R.id.edtPronounce;
      EditText edtPronounce = ViewBindings.findChildViewById(rootView, id);
      if (edtPronounce == null) {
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

      id = R.id.tvExampleMean;
      TextView tvExampleMean = ViewBindings.findChildViewById(rootView, id);
      if (tvExampleMean == null) {
        break missingId;
      }

      id = R.id.tvExampleTitle;
      TextView tvExampleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvExampleTitle == null) {
        break missingId;
      }

      id = R.id.tvMeanTitle;
      TextView tvMeanTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMeanTitle == null) {
        break missingId;
      }

      id = R.id.tvOptionExample;
      TextView tvOptionExample = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionExample == null) {
        break missingId;
      }

      id = R.id.tvSubmit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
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

      id = R.id.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // Reached only when all 15 lookups succeeded; the LinearLayout cast comes after them, so a
      // root of another type throws ClassCastException only once every child was found.
      return new BsdfAddNewWordBinding((LinearLayout) rootView, edtExample, edtExampleMean, edtMean,
          edtPronounce, edtWord, imgBack, tvExampleMean, tvExampleTitle, tvMeanTitle,
          tvOptionExample, tvSubmit, tvTitle, tvTitlePinyin, tvTitleWord, viewDivider);
    }
    // getResourceName turns the numeric id into package:type/entry form. For example, if tvSubmit
    // alone is absent, the ten earlier lookups pass, id is R.id.tvSubmit, and the message ends in
    // :id/tvSubmit; views after the missing one are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure surfaces as a NullPointerException, so a caller never receives a binding with null
    // fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

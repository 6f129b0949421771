/*
 * Binds the item_word_example layout, a RelativeLayout root that holds a speak image and three
 * CustomTextViews for the example, its phonetic text and its meaning. The inflate overloads create
 * the tree and pass the root to bind. bind resolves iv_speak, tv_ex_mean, tv_ex_phonetic and
 * tv_example in that order and throws on the first missing one. The resulting binding holds final
 * references only.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemWordExampleBinding implements ViewBinding {
  /**
   * The RelativeLayout root; bind casts the passed view to this type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView ivSpeak;

  @NonNull
  public final CustomTextView tvExMean;

  @NonNull
  public final CustomTextView tvExPhonetic;

  @NonNull
  public final CustomTextView tvExample;

  /**
   * Reachable only through bind, after every child has been found.
   */
  private ItemWordExampleBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView ivSpeak, @NonNull CustomTextView tvExMean,
      @NonNull CustomTextView tvExPhonetic, @NonNull CustomTextView tvExample) {
    this.rootView = rootView;
    this.ivSpeak = ivSpeak;
    this.tvExMean = tvExMean;
    this.tvExPhonetic = tvExPhonetic;
    this.tvExample = tvExample;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWordExampleBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no container and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWordExampleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the layout root as the returned view; attaching, if requested,
    // follows.
    View root = inflater.inflate(R.layout.item_word_example, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWordExampleBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      // For example, if tv_ex_phonetic is missing after two successful lookups, id is left at
      // R.id.tv_ex_phonetic and that name goes into the exception.
      id = R.id.iv_speak;
      AppCompatImageView ivSpeak = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeak == null) {
        break missingId;
      }

      id = R.id.tv_ex_mean;
      CustomTextView tvExMean = ViewBindings.findChildViewById(rootView, id);
      if (tvExMean == null) {
        break missingId;
      }

      id = R.id.tv_ex_phonetic;
      CustomTextView tvExPhonetic = ViewBindings.findChildViewById(rootView, id);
      if (tvExPhonetic == null) {
        break missingId;
      }

      id = R.id.tv_example;
      CustomTextView tvExample = ViewBindings.findChildViewById(rootView, id);
      if (tvExample == null) {
        break missingId;
      }

      // Throws ClassCastException here if the root is not a RelativeLayout.
      return new ItemWordExampleBinding((RelativeLayout) rootView, ivSpeak, tvExMean, tvExPhonetic,
          tvExample);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a CardView layout that holds five required CustomTextView children. inflate creates the
 * tree and passes it to bind, which looks the children up one at a time in a fixed order. The
 * binding is constructed only if every lookup succeeds, and the first missing child aborts with
 * its ID named in the exception.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemTipsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * All five view fields are final and set once in the private constructor, so they stay non-null
   * for the binding's lifetime.
   */
  @NonNull
  public final CustomTextView tvAnswer;

  @NonNull
  public final CustomTextView tvLevel;

  @NonNull
  public final CustomTextView tvTip;

  @NonNull
  public final CustomTextView tvTitle;

  @NonNull
  public final CustomTextView tvTopic;

  private ItemTipsBinding(@NonNull CardView rootView, @NonNull CustomTextView tvAnswer,
      @NonNull CustomTextView tvLevel, @NonNull CustomTextView tvTip,
      @NonNull CustomTextView tvTitle, @NonNull CustomTextView tvTopic) {
    this.rootView = rootView;
    this.tvAnswer = tvAnswer;
    this.tvLevel = tvLevel;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
    this.tvTopic = tvTopic;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_tips, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTipsBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID before the lookup, so after a break id names exactly the view that
    // was not found.
    missingId: {
      id = R.id.tv_answer;
      CustomTextView tvAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswer == null) {
        break missingId;
      }

      // Example: if tv_answer is found but tv_level is not, id holds R.id.tv_level, the three
      // later lookups are skipped, and the message names tv_level.
      id = R.id.tv_level;
      CustomTextView tvLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      CustomTextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_topic;
      CustomTextView tvTopic = ViewBindings.findChildViewById(rootView, id);
      if (tvTopic == null) {
        break missingId;
      }

      // A root that is not a CardView fails at this cast only after all five children were found.
      return new ItemTipsBinding((CardView) rootView, tvAnswer, tvLevel, tvTip, tvTitle, tvTopic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

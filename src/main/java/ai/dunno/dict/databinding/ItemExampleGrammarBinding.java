/*
 * Gives typed access to the item_example_grammar layout: a LinearLayout root holding a speak icon
 * and one TextView. inflate creates the tree and passes it to bind. bind finds both children by ID
 * before constructing, so neither field of a returned binding is null. If either child is absent,
 * bind throws a NullPointerException naming its ID.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemExampleGrammarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivSpeak;

  @NonNull
  public final TextView tvGrammarExample;

  private ItemExampleGrammarBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivSpeak, @NonNull TextView tvGrammarExample) {
    this.rootView = rootView;
    this.ivSpeak = ivSpeak;
    this.tvGrammarExample = tvGrammarExample;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExampleGrammarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExampleGrammarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that parent only supplies layout params; the explicit addView keeps root as
    // the inflated LinearLayout, and it fails on a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_example_grammar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExampleGrammarBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // If iv_speak is absent, id stays R.id.iv_speak and tvGrammarExample is never looked up.
    missingId: {
      id = R.id.iv_speak;
      AppCompatImageView ivSpeak = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeak == null) {
        break missingId;
      }

      id = R.id.tvGrammarExample;
      TextView tvGrammarExample = ViewBindings.findChildViewById(rootView, id);
      if (tvGrammarExample == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ItemExampleGrammarBinding((LinearLayout) rootView, ivSpeak, tvGrammarExample);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

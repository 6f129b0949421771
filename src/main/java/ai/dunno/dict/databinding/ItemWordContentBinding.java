/*
 * Supplies typed references into item_word_content: the lnKind LinearLayout, the CustomTextView
 * tv_kind and the tv_see_more TextView, all under a ConstraintLayout root. Inflation goes through
 * inflate, which always ends in bind. bind checks the three ids in order and builds the binding
 * through the private constructor. Every field is final.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemWordContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout lnKind;

  /**
   * Typed as CustomTextView. The lookup's generic return type is inferred from this declaration,
   * so a view of another class under tv_kind fails with ClassCastException at assignment.
   */
  @NonNull
  public final CustomTextView tvKind;

  @NonNull
  public final TextView tvSeeMore;

  private ItemWordContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout lnKind, @NonNull CustomTextView tvKind, @NonNull TextView tvSeeMore) {
    this.rootView = rootView;
    this.lnKind = lnKind;
    this.tvKind = tvKind;
    this.tvSeeMore = tvSeeMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWordContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached view that gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWordContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_word_content, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWordContentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      // Lookups stop at the first null. For example, with lnKind present but tv_kind absent, id
      // remains R.id.tv_kind and that name is reported.
      id = R.id.lnKind;
      LinearLayout lnKind = ViewBindings.findChildViewById(rootView, id);
      if (lnKind == null) {
        break missingId;
      }

      id = R.id.tv_kind;
      CustomTextView tvKind = ViewBindings.findChildViewById(rootView, id);
      if (tvKind == null) {
        break missingId;
      }

      id = R.id.tv_see_more;
      TextView tvSeeMore = ViewBindings.findChildViewById(rootView, id);
      if (tvSeeMore == null) {
        break missingId;
      }

      // rootView is cast only here; a root that is not a ConstraintLayout throws
      // ClassCastException.
      return new ItemWordContentBinding((ConstraintLayout) rootView, lnKind, tvKind, tvSeeMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_word_mean layout: a ConstraintLayout root holding a TextView label and a
 * CustomTextView, both required. inflate builds the tree and passes it to bind. bind checks
 * tvLabelMean and then tv_mean_explain, and throws on the first one it cannot find.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemWordMeanBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView tvLabelMean;
    /**
     * Bound from R.id.tv_mean_explain; the field and the id differ only in naming style.
     */
    @NonNull
    public final CustomTextView tvMeanExplain;
    
    private ItemWordMeanBinding(@NonNull final ConstraintLayout rootView, @NonNull final TextView tvLabelMean, @NonNull final CustomTextView tvMeanExplain) {
        this.rootView = rootView;
        this.tvLabelMean = tvLabelMean;
        this.tvMeanExplain = tvMeanExplain;
    }
    
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
    
    @NonNull
    public static ItemWordMeanBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        // With no parent, no layout params are generated for the root from its layout_ attributes.
        return inflate(layoutInflater, null, false);
    }
    
    @NonNull
    public static ItemWordMeanBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean attachToParent) {
        final View inflate = layoutInflater.inflate(R.layout.item_word_mean, viewGroup, false);
        // A true attachToParent requires a non-null viewGroup, because addView is called on it
        // without a check.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
    
    @NonNull
    public static ItemWordMeanBinding bind(@NonNull final View view) {
        // holds the id of the view being looked up, reported if it is missing
        int id = R.id.tvLabelMean;
        // If tvLabelMean is missing, the second lookup never runs, and the message names
        // tvLabelMean even when tv_mean_explain is also absent.
        final TextView textView = (TextView)ViewBindings.findChildViewById(view, id);
        if (textView != null) {
            id = R.id.tv_mean_explain;
            final CustomTextView customTextView = (CustomTextView)ViewBindings.findChildViewById(view, id);
            if (customTextView != null) {
                // Only reached with both children present; the root must be a ConstraintLayout or
                // the cast throws.
                return new ItemWordMeanBinding((ConstraintLayout)view, textView, customTextView);
            }
        }
        final String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}

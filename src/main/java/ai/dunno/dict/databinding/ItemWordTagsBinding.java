/*
 * Binds the item_word_tags layout, whose RelativeLayout root holds a LinearLayout container, an
 * image view and a TextView. inflate builds the tree and hands it to bind. bind resolves the three
 * children by id in order and throws a NullPointerException naming the first one that is missing.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemWordTagsBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    /**
     * containerView is a LinearLayout child of the root, distinct from the RelativeLayout that
     * getRoot returns.
     */
    @NonNull
    public final LinearLayout containerView;
    @NonNull
    public final AppCompatImageView ivTag;
    @NonNull
    public final TextView tvTag;
    
    private ItemWordTagsBinding(@NonNull final RelativeLayout rootView, @NonNull final LinearLayout containerView, @NonNull final AppCompatImageView ivTag, @NonNull final TextView tvTag) {
        this.rootView = rootView;
        this.containerView = containerView;
        this.ivTag = ivTag;
        this.tvTag = tvTag;
    }
    
    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }
    
    @NonNull
    public static ItemWordTagsBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        // No parent is given, so the root gets no layout params from its layout_ attributes.
        return inflate(layoutInflater, null, false);
    }
    
    @NonNull
    public static ItemWordTagsBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean attachToParent) {
        // Inflating against viewGroup without attaching gives layout params of the parent's type.
        // attachToParent true with a null viewGroup throws at addView.
        final View inflate = layoutInflater.inflate(R.layout.item_word_tags, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
    
    @NonNull
    public static ItemWordTagsBinding bind(@NonNull final View view) {
        // holds the id of the view being looked up, reported if it is missing
        int id = R.id.containerView;
        // If containerView is found but ivTag is not, id moves to R.id.ivTag and tvTag is never
        // searched.
        final LinearLayout linearLayout = (LinearLayout)ViewBindings.findChildViewById(view, id);
        if (linearLayout != null) {
            id = R.id.ivTag;
            final AppCompatImageView appCompatImageView = (AppCompatImageView)ViewBindings.findChildViewById(view, id);
            if (appCompatImageView != null) {
                id = R.id.tvTag;
                final TextView textView = (TextView)ViewBindings.findChildViewById(view, id);
                if (textView != null) {
                    // The root cast to RelativeLayout throws ClassCastException if the layout's
                    // top element is of another type.
                    return new ItemWordTagsBinding((RelativeLayout)view, linearLayout, appCompatImageView, textView);
                }
            }
        }
        final String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}

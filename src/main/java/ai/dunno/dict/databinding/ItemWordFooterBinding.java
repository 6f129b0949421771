/*
 * Wraps the item_word_footer layout, whose ConstraintLayout root is the only view held, since no
 * children are looked up. Both inflate overloads end in bind, which null-checks the root and casts
 * it.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemWordFooterBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    
    private ItemWordFooterBinding(final ConstraintLayout rootView) {
        this.rootView = rootView;
    }
    
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
    
    @NonNull
    public static ItemWordFooterBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }
    
    @NonNull
    public static ItemWordFooterBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean attachToParent) {
        // Inflating against viewGroup without attaching gives layout params of the parent's type.
        // Attaching is left to the addView below, which needs a non-null viewGroup.
        final View inflate = layoutInflater.inflate(R.layout.item_word_footer, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
    
    @NonNull
    public static ItemWordFooterBinding bind(@NonNull final View view) {
        if (view != null) {
            // A root of any type other than ConstraintLayout throws ClassCastException here.
            return new ItemWordFooterBinding((ConstraintLayout)view);
        }
        throw new NullPointerException("rootView");
    }
}

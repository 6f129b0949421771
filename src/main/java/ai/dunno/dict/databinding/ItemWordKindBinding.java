/*
 * Binds the item_word_kind layout: a ConstraintLayout root with two AppCompatImageView children, a
 * LinearLayout and a CustomTextView, each reached through a public final field. inflate inflates
 * the layout without attaching it, optionally adds it to the given parent, then calls bind. bind
 * resolves the four children by id one after another and throws a NullPointerException naming the
 * first id it cannot find.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemWordKindBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final AppCompatImageView imgLabel;
    @NonNull
    public final AppCompatImageView ivSpeak;
    @NonNull
    public final LinearLayout lnKind;
    @NonNull
    public final CustomTextView tvKind;
    
    private ItemWordKindBinding(@NonNull final ConstraintLayout rootView, @NonNull final AppCompatImageView imgLabel, @NonNull final AppCompatImageView ivSpeak, @NonNull final LinearLayout lnKind, @NonNull final CustomTextView tvKind) {
        this.rootView = rootView;
        this.imgLabel = imgLabel;
        this.ivSpeak = ivSpeak;
        this.lnKind = lnKind;
        this.tvKind = tvKind;
    }
    
    /**
     * Returns the root typed as ConstraintLayout, narrowing the View type that ViewBinding
     * declares.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
    
    @NonNull
    public static ItemWordKindBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        // With a null parent the inflater generates no layout params from the root's layout_
        // attributes, so they take effect only once a container sets params.
        return inflate(layoutInflater, null, false);
    }
    
    @NonNull
    public static ItemWordKindBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean attachToParent) {
        final View inflate = layoutInflater.inflate(R.layout.item_word_kind, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
    
    @NonNull
    public static ItemWordKindBinding bind(@NonNull final View view) {
        // holds the id of the view being looked up, reported if it is missing
        int id = R.id.imgLabel;
        // The lookup order is imgLabel, iv_speak, lnKind, tv_kind. If only lnKind is missing, the
        // first two succeed, id becomes R.id.lnKind, and tv_kind is never searched.
        final AppCompatImageView appCompatImageView = (AppCompatImageView)ViewBindings.findChildViewById(view, id);
        if (appCompatImageView != null) {
            id = R.id.iv_speak;
            final AppCompatImageView appCompatImageView2 = (AppCompatImageView)ViewBindings.findChildViewById(view, id);
            if (appCompatImageView2 != null) {
                id = R.id.lnKind;
                final LinearLayout linearLayout = (LinearLayout)ViewBindings.findChildViewById(view, id);
                if (linearLayout != null) {
                    id = R.id.tv_kind;
                    final CustomTextView customTextView = (CustomTextView)ViewBindings.findChildViewById(view, id);
                    if (customTextView != null) {
                        // Children are passed in the order the constructor declares them. Swapping
                        // two arguments of the same type, such as the two image views, would still
                        // compile but would bind the wrong views.
                        return new ItemWordKindBinding((ConstraintLayout)view, appCompatImageView, appCompatImageView2, linearLayout, customTextView);
                    }
                }
            }
        }
        final String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}

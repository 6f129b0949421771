/*
 * Wraps an inflated item_word_image layout and exposes its rounded image view and two
 * CustomTextView children as final fields. Either inflate overload inflates the layout and hands
 * the root to bind. bind looks up each child by id in a fixed order and builds the binding only
 * when all three are present; otherwise it throws, naming the first missing id.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;

public final class ItemWordImageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final RoundedImageView ivGallery;
    @NonNull
    public final CustomTextView tvChange;
    @NonNull
    public final CustomTextView tvImage;
    
    private ItemWordImageBinding(@NonNull final ConstraintLayout rootView, @NonNull final RoundedImageView ivGallery, @NonNull final CustomTextView tvChange, @NonNull final CustomTextView tvImage) {
        this.rootView = rootView;
        this.ivGallery = ivGallery;
        this.tvChange = tvChange;
        this.tvImage = tvImage;
    }
    
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
    
    @NonNull
    public static ItemWordImageBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }
    
    @NonNull
    public static ItemWordImageBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean attachToParent) {
        // When attachToParent is true, viewGroup must be non-null, because addView is called on it
        // with no check.
        final View inflate = layoutInflater.inflate(R.layout.item_word_image, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
    
    @NonNull
    public static ItemWordImageBinding bind(@NonNull final View view) {
        // holds the id of the view being looked up, reported if it is missing
        int id = R.id.iv_gallery;
        // The lookups stop at the first null. For example, if iv_gallery and tv_change are found
        // but tv_image is not, id still holds R.id.tv_image when the throw below is reached.
        final RoundedImageView roundedImageView = (RoundedImageView)ViewBindings.findChildViewById(view, id);
        if (roundedImageView != null) {
            id = R.id.tv_change;
            final CustomTextView customTextView = (CustomTextView)ViewBindings.findChildViewById(view, id);
            if (customTextView != null) {
                id = R.id.tv_image;
                final CustomTextView customTextView2 = (CustomTextView)ViewBindings.findChildViewById(view, id);
                if (customTextView2 != null) {
                    // The root cast assumes the layout's top element is a ConstraintLayout; any
                    // other type throws ClassCastException here.
                    return new ItemWordImageBinding((ConstraintLayout)view, roundedImageView, customTextView, customTextView2);
                }
            }
        }
        // getResourceName turns the numeric id left by the failed step into its package:type/name
        // form for the message.
        final String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}

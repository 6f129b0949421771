/*
 * Binds a RelativeLayout-rooted layout to one image view and one CustomTextView, both looked up by
 * id in bind after inflate builds the tree. If either id is absent, bind throws a
 * NullPointerException naming it instead of returning an object.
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

public final class ActivityFullScreenBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatImageView ivFullscreenFull;

    @NonNull
    public final CustomTextView tvWordFull;

    /**
     * Private, so an instance exists only after bind has found both children.
     */
    private ActivityFullScreenBinding(@NonNull RelativeLayout rootView,
                                      @NonNull AppCompatImageView ivFullscreenFull,
                                      @NonNull CustomTextView tvWordFull) {
        this.rootView = rootView;
        this.ivFullscreenFull = ivFullscreenFull;
        this.tvWordFull = tvWordFull;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFullScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFullScreenBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so bind gets the layout root; attachment, when requested, is
        // done by addView and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_full_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFullScreenBinding bind(@NonNull View rootView) {
        // On the first missing child, id holds its resource id for the error message.
        int id;
        // The image is looked up first, so if both ids are missing the message names
        // iv_fullscreen_full.
        missingId: {
            id = R.id.iv_fullscreen_full;
            AppCompatImageView ivFullscreenFull = ViewBindings.findChildViewById(rootView, id);
            if (ivFullscreenFull == null) {
                break missingId;
            }

            id = R.id.tv_word_full;
            CustomTextView tvWordFull = ViewBindings.findChildViewById(rootView, id);
            if (tvWordFull == null) {
                break missingId;
            }

            // The cast requires the layout root to be a RelativeLayout.
            return new ActivityFullScreenBinding((RelativeLayout) rootView, ivFullscreenFull, tvWordFull);
        }
        // Reached only via a break, with id holding the missing view's id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

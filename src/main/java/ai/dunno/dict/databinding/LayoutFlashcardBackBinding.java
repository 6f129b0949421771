/*
 * Wraps the views of the layout_flashcard_back layout in typed final fields. inflate builds the
 * view tree and hands it to bind, which finds ten child views by ID in a fixed order. bind then
 * casts the root to RelativeLayout and passes everything to the private constructor; it also
 * accepts a tree inflated elsewhere. Any missing child stops the chain and raises a
 * NullPointerException naming that view's resource.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutFlashcardBackBinding implements ViewBinding
{
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final ImageButton btnFavoriteBack;
    @NonNull
    public final AppCompatImageView btnSpeakerBack;
    @NonNull
    public final AppCompatImageView imageView;
    /**
     * Not looked up by ID: bind passes the cast root for both this field and rootView, so it is
     * the same object getRoot() returns.
     */
    @NonNull
    public final RelativeLayout layoutCardBack;
    @NonNull
    public final LinearLayout lnBack;
    @NonNull
    public final RelativeLayout rlTopBack;
    @NonNull
    public final CustomTextView tvEditContent;
    @NonNull
    public final CustomTextView tvExtraBack;
    @NonNull
    public final CustomTextView tvMeanBack;
    @NonNull
    public final CustomTextView tvReportErrorBack;
    @NonNull
    public final CustomTextView tvWordBack;
    
    /**
     * Private, so the only way to get an instance is through bind, after every child has been
     * found.
     */
    private LayoutFlashcardBackBinding(@NonNull final RelativeLayout rootView, @NonNull final ImageButton btnFavoriteBack, @NonNull final AppCompatImageView btnSpeakerBack, @NonNull final AppCompatImageView imageView, @NonNull final RelativeLayout layoutCardBack, @NonNull final LinearLayout lnBack, @NonNull final RelativeLayout rlTopBack, @NonNull final CustomTextView tvEditContent, @NonNull final CustomTextView tvExtraBack, @NonNull final CustomTextView tvMeanBack, @NonNull final CustomTextView tvReportErrorBack, @NonNull final CustomTextView tvWordBack) {
        this.rootView = rootView;
        this.btnFavoriteBack = btnFavoriteBack;
        this.btnSpeakerBack = btnSpeakerBack;
        this.imageView = imageView;
        this.layoutCardBack = layoutCardBack;
        this.lnBack = lnBack;
        this.rlTopBack = rlTopBack;
        this.tvEditContent = tvEditContent;
        this.tvExtraBack = tvExtraBack;
        this.tvMeanBack = tvMeanBack;
        this.tvReportErrorBack = tvReportErrorBack;
        this.tvWordBack = tvWordBack;
    }
    
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
    
    @NonNull
    public static LayoutFlashcardBackBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }
    
    @NonNull
    public static LayoutFlashcardBackBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean attachToParent) {
        final View inflate = layoutInflater.inflate(R.layout.layout_flashcard_back, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
    
    @NonNull
    public static LayoutFlashcardBackBinding bind(@NonNull final View view) {
        int id = R.id.btn_favorite_back;
        final ImageButton imageButton = ViewBindings.findChildViewById(view, id);
        if (imageButton != null) {
            id = R.id.btn_speaker_back;
            final AppCompatImageView appCompatImageView = ViewBindings.findChildViewById(view, id);
            if (appCompatImageView != null) {
                id = R.id.image_view;
                final AppCompatImageView appCompatImageView2 = ViewBindings.findChildViewById(view, id);
                if (appCompatImageView2 != null) {
                    // The cast sits after three lookups, so a missing btn_favorite_back,
                    // btn_speaker_back or image_view is reported before a wrong root type would
                    // raise ClassCastException.
                    final RelativeLayout relativeLayout = (RelativeLayout)view;
                    id = R.id.lnBack;
                    final LinearLayout linearLayout = ViewBindings.findChildViewById(view, id);
                    if (linearLayout != null) {
                        id = R.id.rl_top_back;
                        final RelativeLayout relativeLayout2 = ViewBindings.findChildViewById(view, id);
                        if (relativeLayout2 != null) {
                            id = R.id.tv_edit_content;
                            final CustomTextView customTextView = ViewBindings.findChildViewById(view, id);
                            if (customTextView != null) {
                                id = R.id.tv_extra_back;
                                final CustomTextView customTextView2 = ViewBindings.findChildViewById(view, id);
                                if (customTextView2 != null) {
                                    id = R.id.tv_mean_back;
                                    final CustomTextView customTextView3 = ViewBindings.findChildViewById(view, id);
                                    if (customTextView3 != null) {
                                        id = R.id.tv_report_error_back;
                                        final CustomTextView customTextView4 = ViewBindings.findChildViewById(view, id);
                                        if (customTextView4 != null) {
                                            id = R.id.tv_word_back;
                                            final CustomTextView customTextView5 = ViewBindings.findChildViewById(view, id);
                                            if (customTextView5 != null) {
                                                // relativeLayout is passed twice, filling both
                                                // rootView and layoutCardBack. The remaining
                                                // arguments follow the constructor's parameter
                                                // order.
                                                return new LayoutFlashcardBackBinding(relativeLayout, imageButton, appCompatImageView, appCompatImageView2, relativeLayout, linearLayout, relativeLayout2, customTextView, customTextView2, customTextView3, customTextView4, customTextView5);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: with tv_mean_back absent, the chain ends at that check with id equal to
        // R.id.tv_mean_back. The message ends with that resource name, and tv_report_error_back
        // and tv_word_back are never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}

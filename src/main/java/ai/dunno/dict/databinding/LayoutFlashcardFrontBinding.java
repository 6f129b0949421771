/*
 * Gives typed access to the views of the layout_flashcard_front layout through one final field per
 * view. Either inflate overload creates the tree and calls bind, and bind can also take a tree
 * inflated elsewhere. bind checks twelve child IDs one after another and casts the root to
 * RelativeLayout. Only when every lookup succeeds does it call the private constructor, so a
 * returned binding never holds a null field. The first missing child ends the chain with a
 * NullPointerException.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Fields are final and assigned once in the constructor, so a binding stays tied to the one view
 * tree it was built from.
 */
public final class LayoutFlashcardFrontBinding implements ViewBinding
{
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final AppCompatButton btnDontKnowFront;
    @NonNull
    public final ImageButton btnFavoriteFront;
    @NonNull
    public final AppCompatButton btnNotSureFront;
    @NonNull
    public final AppCompatButton btnRememberFront;
    @NonNull
    public final AppCompatImageView btnSpeakerFront;
    /**
     * Not looked up by ID: bind passes the cast root here too, so layoutCardFront and getRoot()
     * are the same RelativeLayout.
     */
    @NonNull
    public final RelativeLayout layoutCardFront;
    @NonNull
    public final LinearLayout layoutFront;
    @NonNull
    public final LinearLayout lnRemember;
    @NonNull
    public final RelativeLayout rlTopFront;
    @NonNull
    public final CustomTextView tvExtraFront;
    @NonNull
    public final CustomTextView tvMeanFront;
    @NonNull
    public final CustomTextView tvPage;
    @NonNull
    public final CustomTextView tvWordFront;
    
    /**
     * Private; bind is the only caller and passes arguments it has already checked against null.
     */
    private LayoutFlashcardFrontBinding(@NonNull final RelativeLayout rootView, @NonNull final AppCompatButton btnDontKnowFront, @NonNull final ImageButton btnFavoriteFront, @NonNull final AppCompatButton btnNotSureFront, @NonNull final AppCompatButton btnRememberFront, @NonNull final AppCompatImageView btnSpeakerFront, @NonNull final RelativeLayout layoutCardFront, @NonNull final LinearLayout layoutFront, @NonNull final LinearLayout lnRemember, @NonNull final RelativeLayout rlTopFront, @NonNull final CustomTextView tvExtraFront, @NonNull final CustomTextView tvMeanFront, @NonNull final CustomTextView tvPage, @NonNull final CustomTextView tvWordFront) {
        this.rootView = rootView;
        this.btnDontKnowFront = btnDontKnowFront;
        this.btnFavoriteFront = btnFavoriteFront;
        this.btnNotSureFront = btnNotSureFront;
        this.btnRememberFront = btnRememberFront;
        this.btnSpeakerFront = btnSpeakerFront;
        this.layoutCardFront = layoutCardFront;
        this.layoutFront = layoutFront;
        this.lnRemember = lnRemember;
        this.rlTopFront = rlTopFront;
        this.tvExtraFront = tvExtraFront;
        this.tvMeanFront = tvMeanFront;
        this.tvPage = tvPage;
        this.tvWordFront = tvWordFront;
    }
    
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
    
    @NonNull
    public static LayoutFlashcardFrontBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }
    
    @NonNull
    public static LayoutFlashcardFrontBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean attachToParent) {
        final View inflate = layoutInflater.inflate(R.layout.layout_flashcard_front, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
    
    @NonNull
    public static LayoutFlashcardFrontBinding bind(@NonNull final View view) {
        int id = R.id.btn_dont_know_front;
        final AppCompatButton appCompatButton = ViewBindings.findChildViewById(view, id);
        if (appCompatButton != null) {
            id = R.id.btn_favorite_front;
            final ImageButton imageButton = ViewBindings.findChildViewById(view, id);
            if (imageButton != null) {
                id = R.id.btn_not_sure_front;
                final AppCompatButton appCompatButton2 = ViewBindings.findChildViewById(view, id);
                if (appCompatButton2 != null) {
                    id = R.id.btn_remember_front;
                    final AppCompatButton appCompatButton3 = ViewBindings.findChildViewById(view, id);
                    if (appCompatButton3 != null) {
                        id = R.id.btn_speaker_front;
                        final AppCompatImageView appCompatImageView = ViewBindings.findChildViewById(view, id);
                        if (appCompatImageView != null) {
                            // The cast follows the first five lookups. If one of those five views
                            // is missing, the NullPointerException wins over a ClassCastException
                            // from a root of the wrong type.
                            final RelativeLayout relativeLayout = (RelativeLayout)view;
                            id = R.id.layout_front;
                            final LinearLayout linearLayout = ViewBindings.findChildViewById(view, id);
                            if (linearLayout != null) {
                                id = R.id.lnRemember;
                                final LinearLayout linearLayout2 = ViewBindings.findChildViewById(view, id);
                                if (linearLayout2 != null) {
                                    id = R.id.rl_top_front;
                                    final RelativeLayout relativeLayout2 = ViewBindings.findChildViewById(view, id);
                                    if (relativeLayout2 != null) {
                                        id = R.id.tv_extra_front;
                                        final CustomTextView customTextView = ViewBindings.findChildViewById(view, id);
                                        if (customTextView != null) {
                                            id = R.id.tv_mean_front;
                                            final CustomTextView customTextView2 = ViewBindings.findChildViewById(view, id);
                                            if (customTextView2 != null) {
                                                id = R.id.tv_page;
                                                final CustomTextView customTextView3 = ViewBindings.findChildViewById(view, id);
                                                if (customTextView3 != null) {
                                                    id = R.id.tv_word_front;
                                                    final CustomTextView customTextView4 = ViewBindings.findChildViewById(view, id);
                                                    if (customTextView4 != null) {
                                                        // relativeLayout fills both rootView and
                                                        // layoutCardFront. The others must stay in
                                                        // constructor order, since the five CustomTextView
                                                        // and three AppCompatButton arguments could be
                                                        // swapped without a compile error.
                                                        return new LayoutFlashcardFrontBinding(relativeLayout, appCompatButton, imageButton, appCompatButton2, appCompatButton3, appCompatImageView, relativeLayout, linearLayout, linearLayout2, relativeLayout2, customTextView, customTextView2, customTextView3, customTextView4);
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
            }
        }
        // Example: if tv_page is absent, id still equals R.id.tv_page, and the message ends
        // with its resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}

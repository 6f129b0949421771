/*
 * Gives typed access to the views of the record-audio practice layout, whose root is a
 * ConstraintLayout. Callers either inflate the layout through one of the two inflate methods, both
 * of which end in bind, or pass an already inflated view straight to bind. bind looks up six child
 * views by id in a fixed order and builds the holder only when every one is found. Otherwise it
 * throws, naming the first id that could not be found. All references are final and set once in
 * the private constructor, so a holder keeps pointing at the tree it was built from.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.RippleView;
import ai.dunno.dict.custom.furigana.FuriganaWebView;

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

public final class LayoutPracticeRecordAudioBinding implements ViewBinding {
    /**
     * Root of the inflated tree and the value getRoot returns; every other field was found by
     * searching under this view.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView imgSpeaker;

    @NonNull
    public final AppCompatImageView imgVoice;

    @NonNull
    public final LinearLayout lnTextQuestion;

    @NonNull
    public final RippleView rippleView;

    @NonNull
    public final FuriganaWebView tvQuestion;

    @NonNull
    public final View viewDivider;

    /**
     * Private, so instances come only from bind, after each reference has been checked for null.
     */
    private LayoutPracticeRecordAudioBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView imgSpeaker, @NonNull AppCompatImageView imgVoice,
            @NonNull LinearLayout lnTextQuestion, @NonNull RippleView rippleView,
            @NonNull FuriganaWebView tvQuestion, @NonNull View viewDivider) {
        this.rootView = rootView;
        this.imgSpeaker = imgSpeaker;
        this.imgVoice = imgVoice;
        this.lnTextQuestion = lnTextQuestion;
        this.rippleView = rippleView;
        this.tvQuestion = tvQuestion;
        this.viewDivider = viewDivider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPracticeRecordAudioBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the root gets no layout params from a container and stays detached
        // until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPracticeRecordAudioBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build layout params for the parent's type, while
        // forcing attach to false makes it return the layout root itself rather than the parent,
        // which is the view bind needs.
        View root = inflater.inflate(R.layout.layout_practice_record_audio, parent, false);
        // When attachToParent is true, parent must be non-null because it is dereferenced here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPracticeRecordAudioBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so a missing view can be named in the exception.
        int id;
        // The labeled block gives all failures one exit: a null lookup breaks out past the return,
        // and control reaches the exception with id still holding the id that failed.
        missingId: {
            id = R.id.imgSpeaker;
            // Lookups run in this order, so when several views are absent only the earliest one,
            // for example imgSpeaker before imgVoice, is reported.
            AppCompatImageView imgSpeaker = ViewBindings.findChildViewById(rootView, id);
            if (imgSpeaker == null) {
                break missingId;
            }

            id = R.id.imgVoice;
            AppCompatImageView imgVoice = ViewBindings.findChildViewById(rootView, id);
            if (imgVoice == null) {
                break missingId;
            }

            id = R.id.lnTextQuestion;
            LinearLayout lnTextQuestion = ViewBindings.findChildViewById(rootView, id);
            if (lnTextQuestion == null) {
                break missingId;
            }

            id = R.id.rippleView;
            RippleView rippleView = ViewBindings.findChildViewById(rootView, id);
            if (rippleView == null) {
                break missingId;
            }

            id = R.id.tvQuestion;
            FuriganaWebView tvQuestion = ViewBindings.findChildViewById(rootView, id);
            if (tvQuestion == null) {
                break missingId;
            }

            id = R.id.viewDivider;
            View viewDivider = ViewBindings.findChildViewById(rootView, id);
            if (viewDivider == null) {
                break missingId;
            }

            // The cast throws ClassCastException if bind is handed a view whose root is not a
            // ConstraintLayout, for instance a view from another layout.
            return new LayoutPracticeRecordAudioBinding((ConstraintLayout) rootView, imgSpeaker,
                    imgVoice, lnTextQuestion, rippleView, tvQuestion, viewDivider);
        }
        // Example: if imgSpeaker and imgVoice are found but lnTextQuestion is not, id was last set
        // to R.id.lnTextQuestion, and its full resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

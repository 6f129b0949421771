/*
 * Gives typed access to the views of the sort-listening practice layout, rooted at a
 * ConstraintLayout, including two FlowLayout containers named for question and answer. Either
 * inflate overload loads the layout and hands its root to bind, and bind can also be called
 * directly on a view that was already inflated. bind searches for seven views by id in a fixed
 * order and returns a filled holder only if all of them exist. A missing view ends binding with an
 * exception that names the first absent id, so no partly filled holder is ever returned.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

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

import org.apmem.tools.layouts.FlowLayout;

public final class LayoutPracticeSortListeningBinding implements ViewBinding {
    /**
     * The view getRoot returns; the seven public fields are views located underneath it by bind.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FlowLayout flowAnswer;

    @NonNull
    public final FlowLayout flowQuestion;

    @NonNull
    public final AppCompatImageView imgSpeaker;

    @NonNull
    public final AppCompatImageView imgTurtle;

    @NonNull
    public final LinearLayout lnAnswerParent;

    @NonNull
    public final LinearLayout lnToolbar;

    @NonNull
    public final View viewDivider;

    /**
     * Only bind calls this constructor, and only after every argument has passed its null check.
     */
    private LayoutPracticeSortListeningBinding(@NonNull ConstraintLayout rootView,
            @NonNull FlowLayout flowAnswer, @NonNull FlowLayout flowQuestion,
            @NonNull AppCompatImageView imgSpeaker, @NonNull AppCompatImageView imgTurtle,
            @NonNull LinearLayout lnAnswerParent, @NonNull LinearLayout lnToolbar,
            @NonNull View viewDivider) {
        this.rootView = rootView;
        this.flowAnswer = flowAnswer;
        this.flowQuestion = flowQuestion;
        this.imgSpeaker = imgSpeaker;
        this.imgTurtle = imgTurtle;
        this.lnAnswerParent = lnAnswerParent;
        this.lnToolbar = lnToolbar;
        this.viewDivider = viewDivider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPracticeSortListeningBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut with no parent: the result carries no layout params from a container and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPracticeSortListeningBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is never left to the inflater; with attach set to true it would return the
        // parent instead of the layout's own root, and bind would then search and cast the wrong
        // view.
        View root = inflater.inflate(R.layout.layout_practice_sort_listening, parent, false);
        // A true flag with a null parent fails here with a NullPointerException, so callers
        // wanting attachment must supply the container.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPracticeSortListeningBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so a missing view can be named in the exception.
        int id;
        // Any null lookup breaks out of this block, skipping the return and landing on the
        // exception below; id at that moment identifies the lookup that failed.
        missingId: {
            id = R.id.flowAnswer;
            // The lookup order fixes which id is named when more than one view is missing:
            // flowAnswer is checked first, viewDivider last.
            FlowLayout flowAnswer = ViewBindings.findChildViewById(rootView, id);
            if (flowAnswer == null) {
                break missingId;
            }

            id = R.id.flowQuestion;
            FlowLayout flowQuestion = ViewBindings.findChildViewById(rootView, id);
            if (flowQuestion == null) {
                break missingId;
            }

            id = R.id.imgSpeaker;
            AppCompatImageView imgSpeaker = ViewBindings.findChildViewById(rootView, id);
            if (imgSpeaker == null) {
                break missingId;
            }

            id = R.id.imgTurtle;
            AppCompatImageView imgTurtle = ViewBindings.findChildViewById(rootView, id);
            if (imgTurtle == null) {
                break missingId;
            }

            id = R.id.lnAnswerParent;
            LinearLayout lnAnswerParent = ViewBindings.findChildViewById(rootView, id);
            if (lnAnswerParent == null) {
                break missingId;
            }

            id = R.id.lnToolbar;
            LinearLayout lnToolbar = ViewBindings.findChildViewById(rootView, id);
            if (lnToolbar == null) {
                break missingId;
            }

            id = R.id.viewDivider;
            View viewDivider = ViewBindings.findChildViewById(rootView, id);
            if (viewDivider == null) {
                break missingId;
            }

            // This cast requires the root to be a ConstraintLayout; a view of another type fails
            // with ClassCastException even if all seven children were found.
            return new LayoutPracticeSortListeningBinding((ConstraintLayout) rootView, flowAnswer,
                    flowQuestion, imgSpeaker, imgTurtle, lnAnswerParent, lnToolbar, viewDivider);
        }
        // Example: with lnToolbar absent, the five lookups before it succeed, id ends as
        // R.id.lnToolbar, and the message carries that resource's full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

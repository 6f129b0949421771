/*
 * Gives typed access to the views of the sort-text practice layout, rooted at a ConstraintLayout,
 * with two FlowLayout containers, a FuriganaWebView and several image and linear layout views.
 * Both inflate overloads load the layout and delegate to bind, and bind also accepts a view that
 * was inflated elsewhere. bind looks up eight views by id, one after another, and builds the
 * holder only if none of the lookups comes back null. On the first null it stops and throws an
 * exception naming that id, so later views are never looked up.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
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

import org.apmem.tools.layouts.FlowLayout;

public final class LayoutPracticeSortTextBinding implements ViewBinding {
    /**
     * Returned by getRoot; all eight public fields are views found beneath this root during bind.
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
    public final AppCompatImageView imgVoice;

    @NonNull
    public final LinearLayout lnAnswerParent;

    @NonNull
    public final LinearLayout lnText;

    @NonNull
    public final FuriganaWebView tvQuestion;

    @NonNull
    public final View viewDivider;

    /**
     * Kept private so the only way to obtain an instance is through bind, which has already
     * rejected null views.
     */
    private LayoutPracticeSortTextBinding(@NonNull ConstraintLayout rootView,
            @NonNull FlowLayout flowAnswer, @NonNull FlowLayout flowQuestion,
            @NonNull AppCompatImageView imgSpeaker, @NonNull AppCompatImageView imgVoice,
            @NonNull LinearLayout lnAnswerParent, @NonNull LinearLayout lnText,
            @NonNull FuriganaWebView tvQuestion, @NonNull View viewDivider) {
        this.rootView = rootView;
        this.flowAnswer = flowAnswer;
        this.flowQuestion = flowQuestion;
        this.imgSpeaker = imgSpeaker;
        this.imgVoice = imgVoice;
        this.lnAnswerParent = lnAnswerParent;
        this.lnText = lnText;
        this.tvQuestion = tvQuestion;
        this.viewDivider = viewDivider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPracticeSortTextBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a container: no parent layout params are applied and the view is left
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPracticeSortTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only so the inflater can derive layout params from it; attach stays
        // false so the returned view is the layout root, not the parent, and can be cast in bind.
        View root = inflater.inflate(R.layout.layout_practice_sort_text, parent, false);
        // attachToParent true with a null parent throws NullPointerException at addView, so the
        // two arguments must agree.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPracticeSortTextBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so a missing view can be named in the exception.
        int id;
        // Acts as a single failure exit: every null check breaks out of this block, jumps over the
        // return and reaches the code that builds the exception from id.
        missingId: {
            id = R.id.flowAnswer;
            // The eight lookups run in this order, so the reported id is always the earliest
            // missing one; for instance a missing flowQuestion is reported even if tvQuestion is
            // missing too.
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

            id = R.id.imgVoice;
            AppCompatImageView imgVoice = ViewBindings.findChildViewById(rootView, id);
            if (imgVoice == null) {
                break missingId;
            }

            id = R.id.lnAnswerParent;
            LinearLayout lnAnswerParent = ViewBindings.findChildViewById(rootView, id);
            if (lnAnswerParent == null) {
                break missingId;
            }

            id = R.id.lnText;
            LinearLayout lnText = ViewBindings.findChildViewById(rootView, id);
            if (lnText == null) {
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

            // Reached only when all eight lookups succeeded; the cast still throws
            // ClassCastException if the root is not a ConstraintLayout.
            return new LayoutPracticeSortTextBinding((ConstraintLayout) rootView, flowAnswer,
                    flowQuestion, imgSpeaker, imgVoice, lnAnswerParent, lnText, tvQuestion,
                    viewDivider);
        }
        // Example: if only viewDivider is missing, the first seven lookups pass, id ends as
        // R.id.viewDivider, and its full resource name is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Holds typed references to eight id-tagged children of a ConstraintLayout-rooted layout: two
 * nested containers, two images, three text views and a ViewPager. inflate builds the tree from
 * R.layout.activity_explain_hsk_exam and passes it to bind. bind resolves each child in
 * declaration order and constructs the object only if none is missing; otherwise it throws a
 * NullPointerException naming the first absent id.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

public final class ActivityExplainHskExamBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout constrainToolbar;

    @NonNull
    public final ConstraintLayout constraintContent;

    @NonNull
    public final AppCompatImageView imgBack;

    @NonNull
    public final AppCompatImageView imgReview;

    @NonNull
    public final TextView tvLabelQuestion;

    @NonNull
    public final TextView tvPositionQuestion;

    @NonNull
    public final TextView tvToolbar;

    @NonNull
    public final ViewPager vpQuestion;

    /**
     * Private, reached only from bind once all eight references are known to be non-null; it
     * stores them unchanged.
     */
    private ActivityExplainHskExamBinding(@NonNull ConstraintLayout rootView,
                                          @NonNull ConstraintLayout constrainToolbar,
                                          @NonNull ConstraintLayout constraintContent,
                                          @NonNull AppCompatImageView imgBack,
                                          @NonNull AppCompatImageView imgReview,
                                          @NonNull TextView tvLabelQuestion,
                                          @NonNull TextView tvPositionQuestion,
                                          @NonNull TextView tvToolbar, @NonNull ViewPager vpQuestion) {
        this.rootView = rootView;
        this.constrainToolbar = constrainToolbar;
        this.constraintContent = constraintContent;
        this.imgBack = imgBack;
        this.imgReview = imgReview;
        this.tvLabelQuestion = tvLabelQuestion;
        this.tvPositionQuestion = tvPositionQuestion;
        this.tvToolbar = tvToolbar;
        this.vpQuestion = vpQuestion;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityExplainHskExamBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent and no attachment, leaving the root without
        // container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityExplainHskExamBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false regardless of the flag, so the inflater returns the layout root
        // rather than parent for bind, while a non-null parent still supplies layout params.
        View root = inflater.inflate(R.layout.activity_explain_hsk_exam, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null for this call.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityExplainHskExamBinding bind(@NonNull View rootView) {
        // On the first missing child, id holds its resource id for the error message.
        int id;
        // Any break leaves this block with id set to the lookup that failed; the return inside it
        // is the only way out on success.
        missingId: {
            id = R.id.constrainToolbar;
            ConstraintLayout constrainToolbar = ViewBindings.findChildViewById(rootView, id);
            if (constrainToolbar == null) {
                break missingId;
            }

            id = R.id.constraintContent;
            ConstraintLayout constraintContent = ViewBindings.findChildViewById(rootView, id);
            if (constraintContent == null) {
                break missingId;
            }

            id = R.id.imgBack;
            AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
            if (imgBack == null) {
                break missingId;
            }

            id = R.id.imgReview;
            AppCompatImageView imgReview = ViewBindings.findChildViewById(rootView, id);
            if (imgReview == null) {
                break missingId;
            }

            id = R.id.tvLabelQuestion;
            TextView tvLabelQuestion = ViewBindings.findChildViewById(rootView, id);
            if (tvLabelQuestion == null) {
                break missingId;
            }

            id = R.id.tvPositionQuestion;
            TextView tvPositionQuestion = ViewBindings.findChildViewById(rootView, id);
            if (tvPositionQuestion == null) {
                break missingId;
            }

            id = R.id.tvToolbar;
            TextView tvToolbar = ViewBindings.findChildViewById(rootView, id);
            if (tvToolbar == null) {
                break missingId;
            }

            id = R.id.vpQuestion;
            // The cast from the generic lookup expects the androidx.viewpager ViewPager under
            // vpQuestion; a view of any other class throws ClassCastException here.
            ViewPager vpQuestion = ViewBindings.findChildViewById(rootView, id);
            if (vpQuestion == null) {
                break missingId;
            }

            // The root cast requires the inflated layout to have a ConstraintLayout at its top.
            return new ActivityExplainHskExamBinding((ConstraintLayout) rootView, constrainToolbar,
                    constraintContent, imgBack, imgReview, tvLabelQuestion, tvPositionQuestion, tvToolbar,
                    vpQuestion);
        }
        // For example, a layout lacking imgReview stops at that lookup after constrainToolbar,
        // constraintContent and imgBack were found, and id resolves here to the imgReview resource
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

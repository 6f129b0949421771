/*
 * Wraps an inflated item_grammar_error_show_up view tree with a ConstraintLayout root, and holds
 * the root plus six required children. bind treats the root itself as checkGrammarCard. Only the
 * remaining six IDs are looked up, in field order. The first one not found aborts with a
 * NullPointerException naming it. Both inflate overloads end in bind, so every path applies the
 * same checks.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the item_grammar_error_show_up layout.
 */
public final class ItemGrammarErrorShowUpBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * Refers to the same object as rootView, not to a separate child, so changes made through
     * either field affect the same view.
     */
    public final ConstraintLayout checkGrammarCard;

    public final AppCompatImageView imgGrammarly;

    public final ProgressBar progressBar;

    public final TextView tvCheckGrammar;

    public final TextView tvCheckGrammarDesc;

    public final TextView tvDetail;

    public final TextView tvFixing;

    private ItemGrammarErrorShowUpBinding(ConstraintLayout rootView,
                                          ConstraintLayout checkGrammarCard,
                                          AppCompatImageView imgGrammarly,
                                          ProgressBar progressBar,
                                          TextView tvCheckGrammar,
                                          TextView tvCheckGrammarDesc,
                                          TextView tvDetail, TextView tvFixing) {
        this.rootView = rootView;
        this.checkGrammarCard = checkGrammarCard;
        this.imgGrammarly = imgGrammarly;
        this.progressBar = progressBar;
        this.tvCheckGrammar = tvCheckGrammar;
        this.tvCheckGrammarDesc = tvCheckGrammarDesc;
        this.tvDetail = tvDetail;
        this.tvFixing = tvFixing;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ItemGrammarErrorShowUpBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemGrammarErrorShowUpBinding inflate(LayoutInflater inflater,
                                                        ViewGroup parent,
                                                        boolean attachToParent) {
        // The parent is used for layout parameters only; when attachToParent is true the root is
        // added afterward, which needs a non-null parent.
        View root = inflater.inflate(R.layout.item_grammar_error_show_up, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemGrammarErrorShowUpBinding bind(View rootView) {
        // Tracks the ID being looked up so the error path can name it; the root cast below does
        // not set it.
        int id;
        missingId: {
            // This cast runs before any lookup, so a root that is not a ConstraintLayout throws
            // ClassCastException rather than the missing-view error. It needs no null check
            // because rootView itself is the value.
            ConstraintLayout checkGrammarCard = (ConstraintLayout) rootView;

            id = R.id.imgGrammarly;
            AppCompatImageView imgGrammarly = ViewBindings.findChildViewById(rootView, id);
            if (imgGrammarly == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.tvCheckGrammar;
            TextView tvCheckGrammar = ViewBindings.findChildViewById(rootView, id);
            if (tvCheckGrammar == null) {
                break missingId;
            }

            id = R.id.tvCheckGrammarDesc;
            TextView tvCheckGrammarDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvCheckGrammarDesc == null) {
                break missingId;
            }

            id = R.id.tvDetail;
            TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
            if (tvDetail == null) {
                break missingId;
            }

            id = R.id.tvFixing;
            TextView tvFixing = ViewBindings.findChildViewById(rootView, id);
            if (tvFixing == null) {
                break missingId;
            }

            // The root is passed twice, once as rootView and once as checkGrammarCard.
            return new ItemGrammarErrorShowUpBinding((ConstraintLayout) rootView, checkGrammarCard,
                    imgGrammarly, progressBar, tvCheckGrammar, tvCheckGrammarDesc, tvDetail,
                    tvFixing);
        }
        // Reached only through a break, so id is always one of the six looked-up IDs, for example
        // R.id.progress_bar when the progress bar is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Wraps an inflated item_grammar_simple view tree with a RelativeLayout root. It holds the root
 * and its required children, including a lock icon and a loading ProgressBar. bind searches for
 * each child in a fixed order and reuses the root as layoutSimple. It throws a
 * NullPointerException naming the first ID not found, so construction only happens when every
 * lookup succeeded.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the item_grammar_simple layout.
 */
public final class ItemGrammarSimpleBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final AppCompatImageView ivLock;

    /**
     * Refers to the root view itself, the same object as rootView.
     */
    public final RelativeLayout layoutSimple;

    public final ProgressBar pgLoadingContent;

    public final TextView tvLevel;

    public final CustomTextView tvTag;

    public final CustomTextView tvTitle;

    public final View viewBorder;

    private ItemGrammarSimpleBinding(RelativeLayout rootView,
                                     AppCompatImageView ivLock,
                                     RelativeLayout layoutSimple,
                                     ProgressBar pgLoadingContent, TextView tvLevel,
                                     CustomTextView tvTag, CustomTextView tvTitle,
                                     View viewBorder) {
        this.rootView = rootView;
        this.ivLock = ivLock;
        this.layoutSimple = layoutSimple;
        this.pgLoadingContent = pgLoadingContent;
        this.tvLevel = tvLevel;
        this.tvTag = tvTag;
        this.tvTitle = tvTitle;
        this.viewBorder = viewBorder;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ItemGrammarSimpleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemGrammarSimpleBinding inflate(LayoutInflater inflater,
                                                   ViewGroup parent,
                                                   boolean attachToParent) {
        // Inflated with attach false so the returned view is the root itself; attaching, when
        // requested, is done below and needs a non-null parent.
        View root = inflater.inflate(R.layout.item_grammar_simple, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemGrammarSimpleBinding bind(View rootView) {
        // Records the ID of the current lookup so the error path names the child that was not
        // found.
        int id;
        // Lookup order decides which absent child is reported: with both pgLoadingContent and
        // view_border absent, the break happens at pgLoadingContent and that name appears in the
        // message.
        missingId: {
            id = R.id.iv_lock;
            AppCompatImageView ivLock = ViewBindings.findChildViewById(rootView, id);
            if (ivLock == null) {
                break missingId;
            }

            // Runs after iv_lock is found, so a root that is not a RelativeLayout throws
            // ClassCastException here rather than the missing-view error. No lookup or null check
            // applies, since rootView itself is the value.
            RelativeLayout layoutSimple = (RelativeLayout) rootView;

            id = R.id.pgLoadingContent;
            ProgressBar pgLoadingContent = ViewBindings.findChildViewById(rootView, id);
            if (pgLoadingContent == null) {
                break missingId;
            }

            id = R.id.tv_level;
            TextView tvLevel = ViewBindings.findChildViewById(rootView, id);
            if (tvLevel == null) {
                break missingId;
            }

            id = R.id.tvTag;
            CustomTextView tvTag = ViewBindings.findChildViewById(rootView, id);
            if (tvTag == null) {
                break missingId;
            }

            id = R.id.tv_title;
            CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.view_border;
            View viewBorder = ViewBindings.findChildViewById(rootView, id);
            if (viewBorder == null) {
                break missingId;
            }

            return new ItemGrammarSimpleBinding((RelativeLayout) rootView, ivLock, layoutSimple,
                    pgLoadingContent, tvLevel, tvTag, tvTitle, viewBorder);
        }
        // Reached only by a break, so id names the first child whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

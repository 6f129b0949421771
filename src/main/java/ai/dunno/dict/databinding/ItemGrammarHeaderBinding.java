/*
 * Wraps an inflated item_grammar_header view tree whose root is a LinearLayout, and keeps
 * references to the root and its required children. bind looks up each child ID in order and
 * treats the root itself as layoutSimple. It throws a NullPointerException naming the first ID it
 * cannot find. Both inflate overloads end in that call.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the item_grammar_header layout.
 */
public final class ItemGrammarHeaderBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final AppCompatImageView ivAddToNotebook;

    /**
     * The same object as rootView; bind assigns the root here instead of searching for a child.
     */
    public final LinearLayout layoutSimple;

    public final TextView tvBadgeGrammar;

    public final TextView tvLevel;

    public final CustomTextView tvTag;

    public final CustomTextView tvTitle;

    public final View viewBorder;

    private ItemGrammarHeaderBinding(LinearLayout rootView,
                                     AppCompatImageView ivAddToNotebook,
                                     LinearLayout layoutSimple,
                                     TextView tvBadgeGrammar, TextView tvLevel,
                                     CustomTextView tvTag, CustomTextView tvTitle,
                                     View viewBorder) {
        this.rootView = rootView;
        this.ivAddToNotebook = ivAddToNotebook;
        this.layoutSimple = layoutSimple;
        this.tvBadgeGrammar = tvBadgeGrammar;
        this.tvLevel = tvLevel;
        this.tvTag = tvTag;
        this.tvTitle = tvTitle;
        this.viewBorder = viewBorder;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemGrammarHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemGrammarHeaderBinding inflate(LayoutInflater inflater,
                                                   ViewGroup parent,
                                                   boolean attachToParent) {
        // Attaching is never left to the inflater; when attachToParent is true the root is added
        // below, which requires a non-null parent.
        View root = inflater.inflate(R.layout.item_grammar_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemGrammarHeaderBinding bind(View rootView) {
        // Keeps the last ID searched so the throw can report it; the layoutSimple assignment
        // leaves it unchanged.
        int id;
        missingId: {
            id = R.id.iv_add_to_notebook;
            AppCompatImageView ivAddToNotebook = ViewBindings.findChildViewById(rootView, id);
            if (ivAddToNotebook == null) {
                break missingId;
            }

            // The cast happens after iv_add_to_notebook was found, so a root that has that child
            // but is not a LinearLayout throws ClassCastException here. A root without that child
            // fails first with the missing-view error instead.
            LinearLayout layoutSimple = (LinearLayout) rootView;

            id = R.id.tvBadgeGrammar;
            TextView tvBadgeGrammar = ViewBindings.findChildViewById(rootView, id);
            if (tvBadgeGrammar == null) {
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

            // All six lookups succeeded to reach this point; the root appears twice, as rootView
            // and as layoutSimple.
            return new ItemGrammarHeaderBinding((LinearLayout) rootView, ivAddToNotebook,
                    layoutSimple, tvBadgeGrammar, tvLevel, tvTag, tvTitle, viewBorder);
        }
        // getResourceName gives the full resource name of the ID that broke out of the block, such
        // as the one for tvTag when only that child is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

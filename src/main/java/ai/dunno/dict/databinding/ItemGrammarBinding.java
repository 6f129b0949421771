/*
 * Wraps an inflated item_grammar view tree, whose root is a CardView, and keeps direct references
 * to its eleven required child views so callers can use them without repeated lookups. Both
 * inflate overloads end in bind. bind looks up each child by ID in a fixed order and builds the
 * instance only if all of them are present. The first absent child stops the search and produces a
 * NullPointerException that names its ID. The fields are final, so a binding stays tied to the one
 * view tree it was made from.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the item_grammar layout.
 */
public final class ItemGrammarBinding implements ViewBinding {
    /**
     * The view handed to bind, cast to CardView; getRoot returns this same object.
     */
    private final CardView rootView;

    public final AppCompatImageView ivAddToNotebook;

    public final RelativeLayout layoutSimple;

    public final RecyclerView rvExamples;

    public final TextView tvBadgeGrammar;

    public final CustomTextView tvContent;

    public final CustomTextView tvExamples;

    public final CustomTextView tvLevel;

    public final CustomTextView tvTitle;

    public final CustomTextView tvUsefor;

    /**
     * Bound by the ID view and kept under that name; only bind calls the private constructor, so
     * this and every other public field is non-null once built.
     */
    public final View view;

    public final View view1;

    private ItemGrammarBinding(CardView rootView,
                               AppCompatImageView ivAddToNotebook,
                               RelativeLayout layoutSimple, RecyclerView rvExamples,
                               TextView tvBadgeGrammar, CustomTextView tvContent,
                               CustomTextView tvExamples, CustomTextView tvLevel,
                               CustomTextView tvTitle, CustomTextView tvUsefor,
                               View view, View view1) {
        this.rootView = rootView;
        this.ivAddToNotebook = ivAddToNotebook;
        this.layoutSimple = layoutSimple;
        this.rvExamples = rvExamples;
        this.tvBadgeGrammar = tvBadgeGrammar;
        this.tvContent = tvContent;
        this.tvExamples = tvExamples;
        this.tvLevel = tvLevel;
        this.tvTitle = tvTitle;
        this.tvUsefor = tvUsefor;
        this.view = view;
        this.view1 = view1;
    }

    @Override
    public CardView getRoot() {
        return rootView;
    }

    public static ItemGrammarBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout parameters from a container and is
        // not attached anywhere.
        return inflate(inflater, null, false);
    }

    public static ItemGrammarBinding inflate(LayoutInflater inflater,
                                             ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the root's layout parameters are resolved against it, but attach
        // is always false so the inflater returns the root rather than the parent; attaching
        // happens separately below.
        View root = inflater.inflate(R.layout.item_grammar, parent, false);
        if (attachToParent) {
            // A non-null parent is required whenever attachToParent is true; with attachToParent
            // false, parent may be null.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemGrammarBinding bind(View rootView) {
        // Holds the ID of the most recent lookup, so after a break it identifies exactly the child
        // that was not found.
        int id;
        // Every failed lookup breaks out to the throw below, so the return can only be reached
        // when every child was found. Lookup order decides which ID is reported when several are
        // absent: if both tv_title and view1 are missing, tv_title is named.
        missingId: {
            id = R.id.iv_add_to_notebook;
            AppCompatImageView ivAddToNotebook = ViewBindings.findChildViewById(rootView, id);
            if (ivAddToNotebook == null) {
                break missingId;
            }

            id = R.id.layout_simple;
            RelativeLayout layoutSimple = ViewBindings.findChildViewById(rootView, id);
            if (layoutSimple == null) {
                break missingId;
            }

            id = R.id.rv_examples;
            RecyclerView rvExamples = ViewBindings.findChildViewById(rootView, id);
            if (rvExamples == null) {
                break missingId;
            }

            id = R.id.tvBadgeGrammar;
            TextView tvBadgeGrammar = ViewBindings.findChildViewById(rootView, id);
            if (tvBadgeGrammar == null) {
                break missingId;
            }

            id = R.id.tv_content;
            CustomTextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tv_examples;
            CustomTextView tvExamples = ViewBindings.findChildViewById(rootView, id);
            if (tvExamples == null) {
                break missingId;
            }

            id = R.id.tv_level;
            CustomTextView tvLevel = ViewBindings.findChildViewById(rootView, id);
            if (tvLevel == null) {
                break missingId;
            }

            id = R.id.tv_title;
            CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_usefor;
            CustomTextView tvUsefor = ViewBindings.findChildViewById(rootView, id);
            if (tvUsefor == null) {
                break missingId;
            }

            id = R.id.view;
            View view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }

            id = R.id.view1;
            View view1 = ViewBindings.findChildViewById(rootView, id);
            if (view1 == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a CardView; this check comes
            // only after all children were found.
            return new ItemGrammarBinding((CardView) rootView, ivAddToNotebook, layoutSimple,
                    rvExamples, tvBadgeGrammar, tvContent, tvExamples, tvLevel, tvTitle, tvUsefor,
                    view, view1);
        }
        // getResourceName turns the integer ID into its full resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

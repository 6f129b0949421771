/*
 * Binds the item_word_simple layout, whose root is a CardView rather than a ConstraintLayout and
 * holds two image views, a RecyclerView and five text views as public final fields. inflate
 * produces the view tree and hands it to bind. bind fetches the eight children by id in a fixed
 * order and builds the binding only when each one is found. The first missing id stops the chain
 * and is reported by name in a NullPointerException.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemWordSimpleBinding implements ViewBinding {
    /**
     * The root is typed CardView, and getRoot returns that type, so callers get card methods
     * without casting.
     */
    @NonNull
    private final CardView rootView;
    @NonNull
    public final AppCompatImageView ivAddToNotebookDt;
    @NonNull
    public final AppCompatImageView ivSpeak;
    /**
     * RecyclerView from rv_mini_kind; nothing in this class configures it.
     */
    @NonNull
    public final RecyclerView rvMiniKind;
    @NonNull
    public final TextView tvAutoPronounce;
    /**
     * Found by R.id.tv_badge, unlike ItemWordLabelBinding, which binds its tvBadge from
     * R.id.tvBadge.
     */
    @NonNull
    public final TextView tvBadge;
    @NonNull
    public final TextView tvGgTrans;
    @NonNull
    public final CustomTextView tvMean;
    /**
     * tvWord is the last lookup in bind, so it is reported missing only when the seven views
     * before it exist.
     */
    @NonNull
    public final CustomTextView tvWord;
    
    private ItemWordSimpleBinding(@NonNull final CardView rootView, @NonNull final AppCompatImageView ivAddToNotebookDt, @NonNull final AppCompatImageView ivSpeak, @NonNull final RecyclerView rvMiniKind, @NonNull final TextView tvAutoPronounce, @NonNull final TextView tvBadge, @NonNull final TextView tvGgTrans, @NonNull final CustomTextView tvMean, @NonNull final CustomTextView tvWord) {
        this.rootView = rootView;
        this.ivAddToNotebookDt = ivAddToNotebookDt;
        this.ivSpeak = ivSpeak;
        this.rvMiniKind = rvMiniKind;
        this.tvAutoPronounce = tvAutoPronounce;
        this.tvBadge = tvBadge;
        this.tvGgTrans = tvGgTrans;
        this.tvMean = tvMean;
        this.tvWord = tvWord;
    }
    
    @NonNull
    @Override
    public CardView getRoot() {
        return this.rootView;
    }
    
    @NonNull
    public static ItemWordSimpleBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        // Inflates detached with no parent, so no layout params come from the root's layout_
        // attributes.
        return inflate(layoutInflater, null, false);
    }
    
    @NonNull
    public static ItemWordSimpleBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean attachToParent) {
        // With attachToParent true the view is added before bind runs, so a failure in bind leaves
        // it attached to viewGroup.
        final View inflate = layoutInflater.inflate(R.layout.item_word_simple, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
    
    @NonNull
    public static ItemWordSimpleBinding bind(@NonNull final View view) {
        // holds the id of the view being looked up, reported if it is missing
        int id = R.id.iv_add_to_notebook_dt;
        // The checks run in this order: iv_add_to_notebook_dt, iv_speak, rv_mini_kind,
        // tvAutoPronounce, tv_badge, tv_gg_trans, tv_mean, tv_word. A new required child must be
        // inserted into both this chain and the constructor call.
        final AppCompatImageView appCompatImageView = (AppCompatImageView)ViewBindings.findChildViewById(view, id);
        if (appCompatImageView != null) {
            id = R.id.iv_speak;
            final AppCompatImageView appCompatImageView2 = (AppCompatImageView)ViewBindings.findChildViewById(view, id);
            if (appCompatImageView2 != null) {
                id = R.id.rv_mini_kind;
                final RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(view, id);
                if (recyclerView != null) {
                    id = R.id.tvAutoPronounce;
                    final TextView textView = (TextView)ViewBindings.findChildViewById(view, id);
                    if (textView != null) {
                        id = R.id.tv_badge;
                        final TextView textView2 = (TextView)ViewBindings.findChildViewById(view, id);
                        if (textView2 != null) {
                            id = R.id.tv_gg_trans;
                            // Worked case: if tv_gg_trans is missing, the first five lookups
                            // succeed, id becomes R.id.tv_gg_trans, and tv_mean and tv_word are
                            // never searched.
                            final TextView textView3 = (TextView)ViewBindings.findChildViewById(view, id);
                            if (textView3 != null) {
                                id = R.id.tv_mean;
                                final CustomTextView customTextView = (CustomTextView)ViewBindings.findChildViewById(view, id);
                                if (customTextView != null) {
                                    id = R.id.tv_word;
                                    final CustomTextView customTextView2 = (CustomTextView)ViewBindings.findChildViewById(view, id);
                                    if (customTextView2 != null) {
                                        // The view is cast to CardView, so a layout whose root is
                                        // another type throws ClassCastException here instead of
                                        // the missing-view error.
                                        return new ItemWordSimpleBinding((CardView)view, appCompatImageView, appCompatImageView2, recyclerView, textView, textView2, textView3, customTextView, customTextView2);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        final String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}

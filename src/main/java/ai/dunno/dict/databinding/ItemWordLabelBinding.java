/*
 * Binds the item_word_label layout: a ConstraintLayout root whose 21 required children are exposed
 * as public final fields. These include a nested action ConstraintLayout, a FlowLayout, a
 * RecyclerView, several image views and many TextViews. inflate creates the view tree and passes
 * it to bind, which fetches each child by id in one fixed chain of 21 checks and constructs the
 * binding only when all of them succeed. A missing child ends the chain at once and is reported by
 * its resource name, so a layout change that drops or renames any of these ids fails at bind time
 * rather than later, when a field is used.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.apmem.tools.layouts.FlowLayout;

public final class ItemWordLabelBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * Nested ConstraintLayout bound from constraintAction; it is separate from rootView and is the
     * first child bind looks up.
     */
    @NonNull
    public final ConstraintLayout constraintAction;
    /**
     * FlowLayout from the org.apmem.tools library, fetched by flowPronounce and cast to that exact
     * type.
     */
    @NonNull
    public final FlowLayout flowPronounce;
    @NonNull
    public final HorizontalScrollView horizontalScrollTag;
    @NonNull
    public final AppCompatImageView ivAddToNotebookDt;
    @NonNull
    public final AppCompatImageView ivMic;
    @NonNull
    public final AppCompatImageView ivReportError;
    /**
     * levelWord is a CustomTextView bound from R.id.level_word, so the field name and the id
     * spelling differ.
     */
    @NonNull
    public final CustomTextView levelWord;
    /**
     * RecyclerView from rv_word_tags; this class only holds the reference and sets no adapter or
     * layout manager on it.
     */
    @NonNull
    public final RecyclerView rvWordTags;
    @NonNull
    public final TextView tvAutoPronounce;
    /**
     * tvBadge is found by R.id.tvBadge, a different id from the R.id.tv_badge used for the field
     * of the same name in ItemWordSimpleBinding.
     */
    @NonNull
    public final TextView tvBadge;
    /**
     * The seven tvTag fields are plain TextViews, each bound from the R.id constant whose name
     * matches the field exactly.
     */
    @NonNull
    public final TextView tvTagAll;
    @NonNull
    public final TextView tvTagColocation;
    @NonNull
    public final TextView tvTagEngVi;
    @NonNull
    public final TextView tvTagGrammar;
    @NonNull
    public final TextView tvTagMajor;
    @NonNull
    public final TextView tvTagSentences;
    @NonNull
    public final TextView tvTagSynonymous;
    /**
     * tvUK and tvUS are looked up back to back, eighteenth and nineteenth in the chain.
     */
    @NonNull
    public final TextView tvUK;
    @NonNull
    public final TextView tvUS;
    @NonNull
    public final CustomTextView tvWordDt;
    /**
     * view1 is typed as plain View, so bind accepts any widget with that id and needs no cast for
     * it.
     */
    @NonNull
    public final View view1;
    
    /**
     * Private, so instances come only from bind. The 22 arguments must follow the field order, and
     * many of them share the type TextView, so a swapped pair would compile without any error.
     */
    private ItemWordLabelBinding(@NonNull final ConstraintLayout rootView, @NonNull final ConstraintLayout constraintAction, @NonNull final FlowLayout flowPronounce, @NonNull final HorizontalScrollView horizontalScrollTag, @NonNull final AppCompatImageView ivAddToNotebookDt, @NonNull final AppCompatImageView ivMic, @NonNull final AppCompatImageView ivReportError, @NonNull final CustomTextView levelWord, @NonNull final RecyclerView rvWordTags, @NonNull final TextView tvAutoPronounce, @NonNull final TextView tvBadge, @NonNull final TextView tvTagAll, @NonNull final TextView tvTagColocation, @NonNull final TextView tvTagEngVi, @NonNull final TextView tvTagGrammar, @NonNull final TextView tvTagMajor, @NonNull final TextView tvTagSentences, @NonNull final TextView tvTagSynonymous, @NonNull final TextView tvUK, @NonNull final TextView tvUS, @NonNull final CustomTextView tvWordDt, @NonNull final View view1) {
        this.rootView = rootView;
        this.constraintAction = constraintAction;
        this.flowPronounce = flowPronounce;
        this.horizontalScrollTag = horizontalScrollTag;
        this.ivAddToNotebookDt = ivAddToNotebookDt;
        this.ivMic = ivMic;
        this.ivReportError = ivReportError;
        this.levelWord = levelWord;
        this.rvWordTags = rvWordTags;
        this.tvAutoPronounce = tvAutoPronounce;
        this.tvBadge = tvBadge;
        this.tvTagAll = tvTagAll;
        this.tvTagColocation = tvTagColocation;
        this.tvTagEngVi = tvTagEngVi;
        this.tvTagGrammar = tvTagGrammar;
        this.tvTagMajor = tvTagMajor;
        this.tvTagSentences = tvTagSentences;
        this.tvTagSynonymous = tvTagSynonymous;
        this.tvUK = tvUK;
        this.tvUS = tvUS;
        this.tvWordDt = tvWordDt;
        this.view1 = view1;
    }
    
    /**
     * Returns the outer ConstraintLayout passed to bind as its view, not constraintAction.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
    
    @NonNull
    public static ItemWordLabelBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        // Inflates with no parent and no attachment, so the root has no layout params generated
        // from its layout_ attributes until it is added to a container.
        return inflate(layoutInflater, null, false);
    }
    
    @NonNull
    public static ItemWordLabelBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean attachToParent) {
        // A non-null viewGroup with false gives layout params of the parent's type while leaving
        // attaching to the addView below. attachToParent true with a null viewGroup throws
        // NullPointerException at addView.
        final View inflate = layoutInflater.inflate(R.layout.item_word_label, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // bind runs after any addView, so a missing child throws only after the view has already
        // been added to viewGroup.
        return bind(inflate);
    }
    
    @NonNull
    public static ItemWordLabelBinding bind(@NonNull final View view) {
        // holds the id of the view being looked up, reported if it is missing
        int id = R.id.constraintAction;
        // ViewBindings.findChildViewById searches under the root and returns null when no view
        // there has the id; that null is what drives the nested checks below.
        final ConstraintLayout constraintLayout = (ConstraintLayout)ViewBindings.findChildViewById(view, id);
        if (constraintLayout != null) {
            id = R.id.flowPronounce;
            // The cast is checked only at runtime: if flowPronounce names a view that is not a
            // FlowLayout, this throws ClassCastException instead of the missing-view error.
            final FlowLayout flowLayout = (FlowLayout)ViewBindings.findChildViewById(view, id);
            if (flowLayout != null) {
                id = R.id.horizontalScrollTag;
                final HorizontalScrollView horizontalScrollView = (HorizontalScrollView)ViewBindings.findChildViewById(view, id);
                if (horizontalScrollView != null) {
                    id = R.id.iv_add_to_notebook_dt;
                    // ItemWordSimpleBinding also requires this same iv_add_to_notebook_dt id,
                    // there under its CardView root.
                    final AppCompatImageView appCompatImageView = (AppCompatImageView)ViewBindings.findChildViewById(view, id);
                    if (appCompatImageView != null) {
                        id = R.id.iv_mic;
                        final AppCompatImageView appCompatImageView2 = (AppCompatImageView)ViewBindings.findChildViewById(view, id);
                        if (appCompatImageView2 != null) {
                            id = R.id.iv_report_error;
                            final AppCompatImageView appCompatImageView3 = (AppCompatImageView)ViewBindings.findChildViewById(view, id);
                            if (appCompatImageView3 != null) {
                                id = R.id.level_word;
                                final CustomTextView customTextView = (CustomTextView)ViewBindings.findChildViewById(view, id);
                                if (customTextView != null) {
                                    id = R.id.rv_word_tags;
                                    // This is the eighth lookup. If rv_word_tags is absent, the
                                    // message names it and the thirteen later ids are never
                                    // checked.
                                    final RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(view, id);
                                    if (recyclerView != null) {
                                        id = R.id.tvAutoPronounce;
                                        // tvAutoPronounce uses the same id constant as the field
                                        // of that name in ItemWordSimpleBinding.
                                        final TextView textView = (TextView)ViewBindings.findChildViewById(view, id);
                                        if (textView != null) {
                                            id = R.id.tvBadge;
                                            final TextView textView2 = (TextView)ViewBindings.findChildViewById(view, id);
                                            if (textView2 != null) {
                                                id = R.id.tvTagAll;
                                                final TextView textView3 = (TextView)ViewBindings.findChildViewById(view, id);
                                                if (textView3 != null) {
                                                    id = R.id.tvTagColocation;
                                                    final TextView textView4 = (TextView)ViewBindings.findChildViewById(view, id);
                                                    if (textView4 != null) {
                                                        id = R.id.tvTagEngVi;
                                                        final TextView textView5 = (TextView)ViewBindings.findChildViewById(view, id);
                                                        if (textView5 != null) {
                                                            id = R.id.tvTagGrammar;
                                                            final TextView textView6 = (TextView)ViewBindings.findChildViewById(view, id);
                                                            if (textView6 != null) {
                                                                id = R.id.tvTagMajor;
                                                                final TextView textView7 = (TextView)ViewBindings.findChildViewById(view, id);
                                                                if (textView7 != null) {
                                                                    id = R.id.tvTagSentences;
                                                                    final TextView textView8 = (TextView)ViewBindings.findChildViewById(view, id);
                                                                    if (textView8 != null) {
                                                                        id = R.id.tvTagSynonymous;
                                                                        final TextView textView9 = (TextView)ViewBindings.findChildViewById(view, id);
                                                                        if (textView9 != null) {
                                                                            id = R.id.tvUK;
                                                                            // Worked case: if tvUK is missing, lookups one
                                                                            // through seventeen succeed, id is left at
                                                                            // R.id.tvUK, and the exception names that id.
                                                                            final TextView textView10 = (TextView)ViewBindings.findChildViewById(view, id);
                                                                            if (textView10 != null) {
                                                                                id = R.id.tvUS;
                                                                                final TextView textView11 = (TextView)ViewBindings.findChildViewById(view, id);
                                                                                if (textView11 != null) {
                                                                                    id = R.id.tv_word_dt;
                                                                                    final CustomTextView customTextView2 = (CustomTextView)ViewBindings.findChildViewById(view, id);
                                                                                    if (customTextView2 != null) {
                                                                                        id = R.id.view1;
                                                                                        // This is the last lookup and uses no cast, so any
                                                                                        // View type satisfies the view1 check.
                                                                                        final View viewById = ViewBindings.findChildViewById(view, id);
                                                                                        if (viewById != null) {
                                                                                            // Reached only when all 21 lookups are non-null. The
                                                                                            // root itself is cast to ConstraintLayout here, so a
                                                                                            // layout whose top element changes type fails with
                                                                                            // ClassCastException.
                                                                                            return new ItemWordLabelBinding((ConstraintLayout)view, constraintLayout, flowLayout, horizontalScrollView, appCompatImageView, appCompatImageView2, appCompatImageView3, customTextView, recyclerView, textView, textView2, textView3, textView4, textView5, textView6, textView7, textView8, textView9, textView10, textView11, customTextView2, viewById);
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
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName expands the id left by the failed step into its package:type/name form
        // for the message.
        final String resourceName = view.getResources().getResourceName(id);
        // bind throws here rather than returning null, which keeps the @NonNull contract of bind.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}

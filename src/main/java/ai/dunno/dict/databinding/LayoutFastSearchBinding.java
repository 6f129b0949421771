/*
 * Holds typed references to the views of the layout_fast_search layout, so callers can reach them
 * without repeated findViewById calls. Either inflate overload creates the view tree and passes it
 * to bind. bind looks up fifteen child views by ID, then hands them and the root to the private
 * constructor. bind can also be called directly on a tree that was inflated elsewhere. Each
 * binding wraps exactly one inflated tree, and its fields never change after construction.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.MaxHeightNestedScrollView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Every public field is final and non-null once an instance exists, because bind throws instead of
 * constructing with a missing view.
 */
public final class LayoutFastSearchBinding implements ViewBinding
{
    /**
     * Returned by getRoot. bind fills it by casting the view it is given to RelativeLayout, so the
     * layout's top element must be a RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final AppCompatButton btnCopy;
    @NonNull
    public final AppCompatButton btnCurrent;
    @NonNull
    public final AppCompatButton btnJaja;
    @NonNull
    public final ImageButton btnSpeak;
    @NonNull
    public final AppCompatButton closeBtn;
    @NonNull
    public final ProgressBar fastSearchPb;
    @NonNull
    public final RelativeLayout layoutContent;
    @NonNull
    public final MaxHeightNestedScrollView meanSv;
    @NonNull
    public final TextView meanTv;
    @NonNull
    public final LinearLayout menuAction;
    @NonNull
    public final RelativeLayout menuDict;
    /**
     * Not looked up by ID: bind passes the cast root here as well, so quickSearch and getRoot()
     * return the same object.
     */
    @NonNull
    public final RelativeLayout quickSearch;
    @NonNull
    public final AppCompatButton searchBtn;
    @NonNull
    public final TextView tvHanzii;
    @NonNull
    public final View viewDividerCurrent;
    @NonNull
    public final TextView wordTv;
    
    /**
     * Private, so instances come only from bind, which has already checked each child argument
     * against null before calling it.
     */
    private LayoutFastSearchBinding(@NonNull final RelativeLayout rootView, @NonNull final AppCompatButton btnCopy, @NonNull final AppCompatButton btnCurrent, @NonNull final AppCompatButton btnJaja, @NonNull final ImageButton btnSpeak, @NonNull final AppCompatButton closeBtn, @NonNull final ProgressBar fastSearchPb, @NonNull final RelativeLayout layoutContent, @NonNull final MaxHeightNestedScrollView meanSv, @NonNull final TextView meanTv, @NonNull final LinearLayout menuAction, @NonNull final RelativeLayout menuDict, @NonNull final RelativeLayout quickSearch, @NonNull final AppCompatButton searchBtn, @NonNull final TextView tvHanzii, @NonNull final View viewDividerCurrent, @NonNull final TextView wordTv) {
        this.rootView = rootView;
        this.btnCopy = btnCopy;
        this.btnCurrent = btnCurrent;
        this.btnJaja = btnJaja;
        this.btnSpeak = btnSpeak;
        this.closeBtn = closeBtn;
        this.fastSearchPb = fastSearchPb;
        this.layoutContent = layoutContent;
        this.meanSv = meanSv;
        this.meanTv = meanTv;
        this.menuAction = menuAction;
        this.menuDict = menuDict;
        this.quickSearch = quickSearch;
        this.searchBtn = searchBtn;
        this.tvHanzii = tvHanzii;
        this.viewDividerCurrent = viewDividerCurrent;
        this.wordTv = wordTv;
    }
    
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
    
    @NonNull
    public static LayoutFastSearchBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }
    
    @NonNull
    public static LayoutFastSearchBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean attachToParent) {
        final View inflate = layoutInflater.inflate(R.layout.layout_fast_search, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // bind runs after any attach. If a required view is missing, the exception comes after the
        // root has already been added to the parent.
        return bind(inflate);
    }
    
    @NonNull
    public static LayoutFastSearchBinding bind(@NonNull final View rootView) {
        int id = R.id.btn_copy;
        final AppCompatButton appCompatButton = ViewBindings.findChildViewById(rootView, id);
        if (appCompatButton != null) {
            id = R.id.btn_current;
            final AppCompatButton appCompatButton2 = ViewBindings.findChildViewById(rootView, id);
            if (appCompatButton2 != null) {
                id = R.id.btn_jaja;
                final AppCompatButton appCompatButton3 = ViewBindings.findChildViewById(rootView, id);
                if (appCompatButton3 != null) {
                    id = R.id.btn_speak;
                    final ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
                    if (imageButton != null) {
                        id = R.id.close_btn;
                        final AppCompatButton appCompatButton4 = ViewBindings.findChildViewById(rootView, id);
                        if (appCompatButton4 != null) {
                            id = R.id.fast_search_pb;
                            final ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
                            if (progressBar != null) {
                                id = R.id.layout_content;
                                final RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
                                if (relativeLayout != null) {
                                    id = R.id.mean_sv;
                                    final MaxHeightNestedScrollView maxHeightNestedScrollView = ViewBindings.findChildViewById(rootView, id);
                                    if (maxHeightNestedScrollView != null) {
                                        id = R.id.mean_tv;
                                        final TextView textView = ViewBindings.findChildViewById(rootView, id);
                                        if (textView != null) {
                                            id = R.id.menu_action;
                                            final LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
                                            if (linearLayout != null) {
                                                id = R.id.menu_dict;
                                                final RelativeLayout relativeLayout2 = ViewBindings.findChildViewById(rootView, id);
                                                if (relativeLayout2 != null) {
                                                    // The root cast comes after the first eleven
                                                    // lookups. A missing earlier view therefore yields
                                                    // the NullPointerException first, while a
                                                    // non-RelativeLayout root that gets this far throws
                                                    // ClassCastException here.
                                                    final RelativeLayout relativeLayout3 = (RelativeLayout)rootView;
                                                    id = R.id.search_btn;
                                                    final AppCompatButton appCompatButton5 = ViewBindings.findChildViewById(rootView, id);
                                                    if (appCompatButton5 != null) {
                                                        id = R.id.tv_hanzii;
                                                        final TextView textView2 = ViewBindings.findChildViewById(rootView, id);
                                                        if (textView2 != null) {
                                                            id = R.id.view_divider_current;
                                                            final View viewById = ViewBindings.findChildViewById(rootView, id);
                                                            if (viewById != null) {
                                                                id = R.id.word_tv;
                                                                final TextView textView3 = ViewBindings.findChildViewById(rootView, id);
                                                                if (textView3 != null) {
                                                                    // Arguments must follow the constructor's parameter
                                                                    // order exactly, since several share a type and a
                                                                    // swap would still compile. relativeLayout3 appears
                                                                    // twice, as rootView and as quickSearch.
                                                                    return new LayoutFastSearchBinding(relativeLayout3, appCompatButton, appCompatButton2, appCompatButton3, imageButton, appCompatButton4, progressBar, relativeLayout, maxHeightNestedScrollView, textView, linearLayout, relativeLayout2, relativeLayout3, appCompatButton5, textView2, viewById, textView3);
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
        // Reached only when a lookup returned null. Example: if mean_tv is absent, id still equals
        // R.id.mean_tv, and the message ends with that view's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

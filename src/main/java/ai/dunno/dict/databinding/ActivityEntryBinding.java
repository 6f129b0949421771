/*
 * Wraps an inflated layout whose root is a RelativeLayout and holds typed references to
 * twenty-three id-tagged child views, so callers reach them as fields instead of repeated id
 * lookups. Both inflate overloads end in bind, which resolves every child by resource id in a
 * fixed order and calls the private constructor only when all are found. The first id that
 * resolves to nothing aborts binding with a NullPointerException naming that id, so a returned
 * object has every field set. All references are final and point into the one view tree returned
 * by getRoot.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.wrap_layout.NewBaseRecyclerView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityEntryBinding implements ViewBinding {
    /**
     * The root of the bound tree, held privately and handed out by getRoot; every public field
     * below was found under it by bind.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatImageView imgAutoPlay;

    @NonNull
    public final AppCompatImageView imgSearch;

    @NonNull
    public final AppCompatImageView ivBackNotebook;

    @NonNull
    public final ConstraintLayout layoutSelectPage;

    @NonNull
    public final ConstraintLayout layoutTop;

    @NonNull
    public final LinearLayout lnAutoPlay;

    @NonNull
    public final LinearLayout lnFlashcard;

    @NonNull
    public final LinearLayout lnPractive;

    @NonNull
    public final LinearLayout lnToolBottom;

    @NonNull
    public final NewBaseRecyclerView rvFragmentNotebooks;

    @NonNull
    public final RecyclerView rvItemsPage;

    @NonNull
    public final SearchView searchView;

    @NonNull
    public final AppCompatImageView tvAddEntry;

    @NonNull
    public final TextView tvBadge;

    @NonNull
    public final TextView tvBsDesc;

    @NonNull
    public final TextView tvBsLabel;

    @NonNull
    public final AppCompatImageView tvEditNotebook;

    @NonNull
    public final AppCompatImageView tvExport;

    @NonNull
    public final TextView tvFlashcard;

    @NonNull
    public final AppCompatImageView tvImport;

    @NonNull
    public final AppCompatImageView tvNext;

    @NonNull
    public final AppCompatImageView tvPrev;

    @NonNull
    public final AppCompatImageView tvSetting;

    /**
     * Private, so instances come only from bind, which has already checked that each argument is
     * non-null; the constructor only stores the references.
     */
    private ActivityEntryBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatImageView imgAutoPlay,
                                 @NonNull AppCompatImageView imgSearch, @NonNull AppCompatImageView ivBackNotebook,
                                 @NonNull ConstraintLayout layoutSelectPage, @NonNull ConstraintLayout layoutTop,
                                 @NonNull LinearLayout lnAutoPlay, @NonNull LinearLayout lnFlashcard,
                                 @NonNull LinearLayout lnPractive, @NonNull LinearLayout lnToolBottom,
                                 @NonNull NewBaseRecyclerView rvFragmentNotebooks, @NonNull RecyclerView rvItemsPage,
                                 @NonNull SearchView searchView, @NonNull AppCompatImageView tvAddEntry,
                                 @NonNull TextView tvBadge, @NonNull TextView tvBsDesc, @NonNull TextView tvBsLabel,
                                 @NonNull AppCompatImageView tvEditNotebook, @NonNull AppCompatImageView tvExport,
                                 @NonNull TextView tvFlashcard, @NonNull AppCompatImageView tvImport,
                                 @NonNull AppCompatImageView tvNext, @NonNull AppCompatImageView tvPrev,
                                 @NonNull AppCompatImageView tvSetting) {
        this.rootView = rootView;
        this.imgAutoPlay = imgAutoPlay;
        this.imgSearch = imgSearch;
        this.ivBackNotebook = ivBackNotebook;
        this.layoutSelectPage = layoutSelectPage;
        this.layoutTop = layoutTop;
        this.lnAutoPlay = lnAutoPlay;
        this.lnFlashcard = lnFlashcard;
        this.lnPractive = lnPractive;
        this.lnToolBottom = lnToolBottom;
        this.rvFragmentNotebooks = rvFragmentNotebooks;
        this.rvItemsPage = rvItemsPage;
        this.searchView = searchView;
        this.tvAddEntry = tvAddEntry;
        this.tvBadge = tvBadge;
        this.tvBsDesc = tvBsDesc;
        this.tvBsLabel = tvBsLabel;
        this.tvEditNotebook = tvEditNotebook;
        this.tvExport = tvExport;
        this.tvFlashcard = tvFlashcard;
        this.tvImport = tvImport;
        this.tvNext = tvNext;
        this.tvPrev = tvPrev;
        this.tvSetting = tvSetting;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the same RelativeLayout on every call; the return type is narrower than View, so
        // callers can use it as a RelativeLayout without a cast.
        return rootView;
    }

    @NonNull
    public static ActivityEntryBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is not
        // attached anywhere; same as the three-argument overload with null and false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // The inflater is always told not to attach, so it returns the layout root itself rather
        // than the parent, which is what bind needs; a non-null parent still lets the inflater
        // build layout params for the root.
        View root = inflater.inflate(R.layout.activity_entry, parent, false);
        // Attaching is done by hand here, so when attachToParent is true the caller must pass a
        // non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // The new tree goes straight to bind, so a layout that lacks any expected id fails at
        // inflate time rather than on first use of a field.
        return bind(root);
    }

    @NonNull
    public static ActivityEntryBinding bind(@NonNull View rootView) {
        // On the first missing child, id holds its resource id for the error message.
        int id;
        // Labeled block: each failed lookup breaks out to the error path below and skips the
        // constructor; the return at its end is the only successful exit.
        missingId: {
            // Lookups run in this fixed order and id is overwritten before each one, so when
            // several children are missing the error names the earliest; for example if
            // img_auto_play and imgSearch resolve but iv_back_notebook does not, the block exits
            // with id equal to R.id.iv_back_notebook.
            id = R.id.img_auto_play;
            AppCompatImageView imgAutoPlay = ViewBindings.findChildViewById(rootView, id);
            if (imgAutoPlay == null) {
                break missingId;
            }

            id = R.id.imgSearch;
            AppCompatImageView imgSearch = ViewBindings.findChildViewById(rootView, id);
            if (imgSearch == null) {
                break missingId;
            }

            id = R.id.iv_back_notebook;
            AppCompatImageView ivBackNotebook = ViewBindings.findChildViewById(rootView, id);
            if (ivBackNotebook == null) {
                break missingId;
            }

            id = R.id.layout_select_page;
            ConstraintLayout layoutSelectPage = ViewBindings.findChildViewById(rootView, id);
            if (layoutSelectPage == null) {
                break missingId;
            }

            id = R.id.layout_top;
            ConstraintLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
            if (layoutTop == null) {
                break missingId;
            }

            id = R.id.lnAutoPlay;
            LinearLayout lnAutoPlay = ViewBindings.findChildViewById(rootView, id);
            if (lnAutoPlay == null) {
                break missingId;
            }

            id = R.id.lnFlashcard;
            LinearLayout lnFlashcard = ViewBindings.findChildViewById(rootView, id);
            if (lnFlashcard == null) {
                break missingId;
            }

            id = R.id.ln_practive;
            LinearLayout lnPractive = ViewBindings.findChildViewById(rootView, id);
            if (lnPractive == null) {
                break missingId;
            }

            id = R.id.lnToolBottom;
            LinearLayout lnToolBottom = ViewBindings.findChildViewById(rootView, id);
            if (lnToolBottom == null) {
                break missingId;
            }

            id = R.id.rv_fragment_notebooks;
            // findChildViewById is generic, so its result is cast to NewBaseRecyclerView at this
            // assignment; a view of another class under this id throws ClassCastException instead
            // of taking the null path.
            NewBaseRecyclerView rvFragmentNotebooks = ViewBindings.findChildViewById(rootView, id);
            if (rvFragmentNotebooks == null) {
                break missingId;
            }

            id = R.id.rv_items_page;
            RecyclerView rvItemsPage = ViewBindings.findChildViewById(rootView, id);
            if (rvItemsPage == null) {
                break missingId;
            }

            id = R.id.searchView;
            SearchView searchView = ViewBindings.findChildViewById(rootView, id);
            if (searchView == null) {
                break missingId;
            }

            id = R.id.tv_add_entry;
            AppCompatImageView tvAddEntry = ViewBindings.findChildViewById(rootView, id);
            if (tvAddEntry == null) {
                break missingId;
            }

            id = R.id.tvBadge;
            TextView tvBadge = ViewBindings.findChildViewById(rootView, id);
            if (tvBadge == null) {
                break missingId;
            }

            id = R.id.tv_bs_desc;
            TextView tvBsDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvBsDesc == null) {
                break missingId;
            }

            id = R.id.tv_bs_label;
            TextView tvBsLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvBsLabel == null) {
                break missingId;
            }

            id = R.id.tv_edit_notebook;
            AppCompatImageView tvEditNotebook = ViewBindings.findChildViewById(rootView, id);
            if (tvEditNotebook == null) {
                break missingId;
            }

            id = R.id.tv_export;
            AppCompatImageView tvExport = ViewBindings.findChildViewById(rootView, id);
            if (tvExport == null) {
                break missingId;
            }

            id = R.id.tv_flashcard;
            TextView tvFlashcard = ViewBindings.findChildViewById(rootView, id);
            if (tvFlashcard == null) {
                break missingId;
            }

            id = R.id.tv_import;
            AppCompatImageView tvImport = ViewBindings.findChildViewById(rootView, id);
            if (tvImport == null) {
                break missingId;
            }

            id = R.id.tv_next;
            AppCompatImageView tvNext = ViewBindings.findChildViewById(rootView, id);
            if (tvNext == null) {
                break missingId;
            }

            id = R.id.tv_prev;
            AppCompatImageView tvPrev = ViewBindings.findChildViewById(rootView, id);
            if (tvPrev == null) {
                break missingId;
            }

            id = R.id.tv_setting;
            AppCompatImageView tvSetting = ViewBindings.findChildViewById(rootView, id);
            if (tvSetting == null) {
                break missingId;
            }

            // Reached only after all twenty-three lookups returned non-null views. The cast
            // requires the layout root to be a RelativeLayout, which getRoot's return type relies
            // on.
            return new ActivityEntryBinding((RelativeLayout) rootView, imgAutoPlay, imgSearch, ivBackNotebook,
                    layoutSelectPage, layoutTop, lnAutoPlay, lnFlashcard, lnPractive, lnToolBottom,
                    rvFragmentNotebooks, rvItemsPage, searchView, tvAddEntry, tvBadge, tvBsDesc, tvBsLabel,
                    tvEditNotebook, tvExport, tvFlashcard, tvImport, tvNext, tvPrev, tvSetting);
        }
        // Runs only after a break, with id still holding the missing view's id; getResourceName
        // turns it into a package:type/name string. The local shares the label's name, which Java
        // allows because labels and variables are separate namespaces.
        String missingId = rootView.getResources().getResourceName(id);
        // The message ends with the resolved resource name, so the absent id can be found in the
        // layout file.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

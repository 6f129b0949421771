/*
 * Gives typed, final references to the views of the fragment_translate layout so callers can reach
 * them without repeated lookups. Both inflate overloads lead into bind. bind finds every required
 * view by ID in a fixed order and wraps the two included sub-layouts in their own binding classes.
 * It then builds the instance through the private constructor. If a lookup returns null, bind
 * stops at that first miss and throws a NullPointerException carrying that ID's resource name, so
 * a binding never exists with any field unset.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentTranslateBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which returns the narrowed RelativeLayout
     * type instead of a plain View.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CustomTextView btnTranslate;

    @NonNull
    public final CardView cardBottom;

    @NonNull
    public final CardView cardInputText;

    @NonNull
    public final CardView cardLanguage;

    @NonNull
    public final ConstraintLayout constraintDownloadTranslate;

    @NonNull
    public final EditText edtInputText;

    @NonNull
    public final FloatingActionButton fabSwap;

    @NonNull
    public final AppCompatImageView imgDownloadTranslate;

    @NonNull
    public final AppCompatImageView imgThumbDownload;

    /**
     * Holds the binding made from the view found under item_translate, not that view itself; the
     * included view's own children are resolved by ItemTranslateBinding.bind.
     */
    @NonNull
    public final ItemTranslateBinding itemTranslate;

    @NonNull
    public final LinearLayout ivCamera;

    @NonNull
    public final LinearLayout ivConversation;

    @NonNull
    public final AppCompatImageView ivDelete;

    @NonNull
    public final LinearLayout ivSpeakSrc;

    @NonNull
    public final LinearLayout ivSpeech;

    /**
     * Same pattern as itemTranslate: the binding built from the view found under
     * layout_check_grammar.
     */
    @NonNull
    public final ItemGrammarErrorShowUpBinding layoutCheckGrammar;

    @NonNull
    public final LinearLayout layoutInputAction;

    @NonNull
    public final LinearLayout layoutLanguage;

    @NonNull
    public final RelativeLayout layoutSrcAction;

    @NonNull
    public final RelativeLayout relaHeader;

    @NonNull
    public final RecyclerView rvAnalytics;

    @NonNull
    public final RecyclerView rvBottom;

    @NonNull
    public final RecyclerView rvGrammarError;

    @NonNull
    public final CustomTextView tvDesText;

    @NonNull
    public final CustomTextView tvDidYouMean;

    @NonNull
    public final TextView tvDownloadTitle;

    @NonNull
    public final TextView tvLanguageDownload;

    @NonNull
    public final CustomTextView tvOrgText;

    @NonNull
    public final CustomTextView tvSourceRomaji;

    @NonNull
    public final CustomTextView tvSpeakSrc;

    /**
     * Private, so instances come only from bind, directly or through inflate, which has already
     * checked every argument for null; the constructor itself only stores references and checks
     * nothing.
     */
    private FragmentTranslateBinding(@NonNull RelativeLayout rootView,
            @NonNull CustomTextView btnTranslate,
            @NonNull CardView cardBottom, @NonNull CardView cardInputText,
            @NonNull CardView cardLanguage,
            @NonNull ConstraintLayout constraintDownloadTranslate, @NonNull EditText edtInputText,
            @NonNull FloatingActionButton fabSwap, @NonNull AppCompatImageView imgDownloadTranslate,
            @NonNull AppCompatImageView imgThumbDownload,
            @NonNull ItemTranslateBinding itemTranslate, @NonNull LinearLayout ivCamera,
            @NonNull LinearLayout ivConversation, @NonNull AppCompatImageView ivDelete,
            @NonNull LinearLayout ivSpeakSrc, @NonNull LinearLayout ivSpeech,
            @NonNull ItemGrammarErrorShowUpBinding layoutCheckGrammar,
            @NonNull LinearLayout layoutInputAction, @NonNull LinearLayout layoutLanguage,
            @NonNull RelativeLayout layoutSrcAction, @NonNull RelativeLayout relaHeader,
            @NonNull RecyclerView rvAnalytics, @NonNull RecyclerView rvBottom, @NonNull RecyclerView rvGrammarError,
            @NonNull CustomTextView tvDesText, @NonNull CustomTextView tvDidYouMean,
            @NonNull TextView tvDownloadTitle, @NonNull TextView tvLanguageDownload,
            @NonNull CustomTextView tvOrgText, @NonNull CustomTextView tvSourceRomaji,
            @NonNull CustomTextView tvSpeakSrc) {
        this.rootView = rootView;
        this.btnTranslate = btnTranslate;
        this.cardBottom = cardBottom;
        this.cardInputText = cardInputText;
        this.cardLanguage = cardLanguage;
        this.constraintDownloadTranslate = constraintDownloadTranslate;
        this.edtInputText = edtInputText;
        this.fabSwap = fabSwap;
        this.imgDownloadTranslate = imgDownloadTranslate;
        this.imgThumbDownload = imgThumbDownload;
        this.itemTranslate = itemTranslate;
        this.ivCamera = ivCamera;
        this.ivConversation = ivConversation;
        this.ivDelete = ivDelete;
        this.ivSpeakSrc = ivSpeakSrc;
        this.ivSpeech = ivSpeech;
        this.layoutCheckGrammar = layoutCheckGrammar;
        this.layoutInputAction = layoutInputAction;
        this.layoutLanguage = layoutLanguage;
        this.layoutSrcAction = layoutSrcAction;
        this.relaHeader = relaHeader;
        this.rvAnalytics = rvAnalytics;
        this.rvBottom = rvBottom;
        this.rvGrammarError = rvGrammarError;
        this.tvDesText = tvDesText;
        this.tvDidYouMean = tvDidYouMean;
        this.tvDownloadTitle = tvDownloadTitle;
        this.tvLanguageDownload = tvLanguageDownload;
        this.tvOrgText = tvOrgText;
        this.tvSourceRomaji = tvSourceRomaji;
        this.tvSpeakSrc = tvSpeakSrc;
    }

    /**
     * Returns the same RelativeLayout that bind received; the narrowed return type spares callers
     * a cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Parentless form: the root gets no layout params from a parent and is attached nowhere, so
     * the caller must add getRoot() to a hierarchy itself.
     */
    @NonNull
    public static FragmentTranslateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates fragment_translate and binds it in one step; passing attachToParent as true
     * requires a non-null parent, since parent.addView is called on it directly.
     */
    @NonNull
    public static FragmentTranslateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false for attaching so inflate returns the layout's own root rather than
        // the parent, while a non-null parent still supplies the layout params set on that root.
        View root = inflater.inflate(R.layout.fragment_translate, parent, false);
        // Attaching by hand after inflation means bind below always receives the layout's root,
        // whichever way attachToParent is set.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Also usable on a view inflated elsewhere, provided it is a RelativeLayout whose descendants
     * carry every ID checked below with matching view types.
     */
    @NonNull
    public static FragmentTranslateBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that, after a break, it still holds the ID whose
        // lookup failed.
        int id;
        // Each lookup first writes its ID into id and breaks out on null, so leaving the block
        // early leaves id at the first missing view in this order; the statements after the block
        // turn that ID into the exception.
        missingId: {
            id = R.id.btn_translate;
            // findChildViewById searches the children of rootView and their descendants and
            // returns null rather than throwing when nothing matches; its generic return type lets
            // the result be assigned directly to CustomTextView.
            CustomTextView btnTranslate = ViewBindings.findChildViewById(rootView, id);
            if (btnTranslate == null) {
                break missingId;
            }

            id = R.id.card_bottom;
            CardView cardBottom = ViewBindings.findChildViewById(rootView, id);
            if (cardBottom == null) {
                break missingId;
            }

            id = R.id.card_input_text;
            CardView cardInputText = ViewBindings.findChildViewById(rootView, id);
            if (cardInputText == null) {
                break missingId;
            }

            id = R.id.card_language;
            CardView cardLanguage = ViewBindings.findChildViewById(rootView, id);
            if (cardLanguage == null) {
                break missingId;
            }

            id = R.id.constraintDownloadTranslate;
            ConstraintLayout constraintDownloadTranslate = ViewBindings.findChildViewById(rootView, id);
            if (constraintDownloadTranslate == null) {
                break missingId;
            }

            id = R.id.edt_input_text;
            EditText edtInputText = ViewBindings.findChildViewById(rootView, id);
            if (edtInputText == null) {
                break missingId;
            }

            id = R.id.fab_swap;
            FloatingActionButton fabSwap = ViewBindings.findChildViewById(rootView, id);
            if (fabSwap == null) {
                break missingId;
            }

            id = R.id.imgDownloadTranslate;
            AppCompatImageView imgDownloadTranslate = ViewBindings.findChildViewById(rootView, id);
            if (imgDownloadTranslate == null) {
                break missingId;
            }

            id = R.id.img_thumb_download;
            AppCompatImageView imgThumbDownload = ViewBindings.findChildViewById(rootView, id);
            if (imgThumbDownload == null) {
                break missingId;
            }

            id = R.id.item_translate;
            // The include is fetched as a plain View first, so a missing include is reported under
            // item_translate before anything tries to bind its contents.
            View itemTranslate = ViewBindings.findChildViewById(rootView, id);
            if (itemTranslate == null) {
                break missingId;
            }
            // The include is bound right here, before the remaining lookups, so any failure inside
            // ItemTranslateBinding.bind surfaces before the later IDs of this layout are checked.
            ItemTranslateBinding binditemTranslate = ItemTranslateBinding.bind(itemTranslate);

            id = R.id.iv_camera;
            LinearLayout ivCamera = ViewBindings.findChildViewById(rootView, id);
            if (ivCamera == null) {
                break missingId;
            }

            id = R.id.iv_conversation;
            LinearLayout ivConversation = ViewBindings.findChildViewById(rootView, id);
            if (ivConversation == null) {
                break missingId;
            }

            id = R.id.iv_delete;
            AppCompatImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
            if (ivDelete == null) {
                break missingId;
            }

            id = R.id.iv_speak_src;
            LinearLayout ivSpeakSrc = ViewBindings.findChildViewById(rootView, id);
            if (ivSpeakSrc == null) {
                break missingId;
            }

            id = R.id.iv_speech;
            LinearLayout ivSpeech = ViewBindings.findChildViewById(rootView, id);
            if (ivSpeech == null) {
                break missingId;
            }

            id = R.id.layout_check_grammar;
            View layoutCheckGrammar = ViewBindings.findChildViewById(rootView, id);
            if (layoutCheckGrammar == null) {
                break missingId;
            }
            // Same two steps as item_translate: confirm the include exists, then wrap it in its
            // own binding before continuing.
            ItemGrammarErrorShowUpBinding binlayoutCheckGrammar = ItemGrammarErrorShowUpBinding.bind(layoutCheckGrammar);

            id = R.id.layout_input_action;
            LinearLayout layoutInputAction = ViewBindings.findChildViewById(rootView, id);
            if (layoutInputAction == null) {
                break missingId;
            }

            id = R.id.layout_language;
            LinearLayout layoutLanguage = ViewBindings.findChildViewById(rootView, id);
            if (layoutLanguage == null) {
                break missingId;
            }

            id = R.id.layout_src_action;
            RelativeLayout layoutSrcAction = ViewBindings.findChildViewById(rootView, id);
            if (layoutSrcAction == null) {
                break missingId;
            }

            id = R.id.rela_header;
            RelativeLayout relaHeader = ViewBindings.findChildViewById(rootView, id);
            if (relaHeader == null) {
                break missingId;
            }

            id = R.id.rvAnalytics;
            RecyclerView rvAnalytics = ViewBindings.findChildViewById(rootView, id);
            if (rvAnalytics == null) {
                break missingId;
            }

            id = R.id.rv_bottom;
            RecyclerView rvBottom = ViewBindings.findChildViewById(rootView, id);
            if (rvBottom == null) {
                break missingId;
            }

            id = R.id.rv_grammar_error;
            RecyclerView rvGrammarError = ViewBindings.findChildViewById(rootView, id);
            if (rvGrammarError == null) {
                break missingId;
            }

            id = R.id.tv_des_text;
            CustomTextView tvDesText = ViewBindings.findChildViewById(rootView, id);
            if (tvDesText == null) {
                break missingId;
            }

            id = R.id.tv_did_you_mean;
            CustomTextView tvDidYouMean = ViewBindings.findChildViewById(rootView, id);
            if (tvDidYouMean == null) {
                break missingId;
            }

            id = R.id.tvDownloadTitle;
            TextView tvDownloadTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvDownloadTitle == null) {
                break missingId;
            }

            id = R.id.tvLanguageDownload;
            TextView tvLanguageDownload = ViewBindings.findChildViewById(rootView, id);
            if (tvLanguageDownload == null) {
                break missingId;
            }

            id = R.id.tv_org_text;
            CustomTextView tvOrgText = ViewBindings.findChildViewById(rootView, id);
            if (tvOrgText == null) {
                break missingId;
            }

            id = R.id.tv_source_romaji;
            CustomTextView tvSourceRomaji = ViewBindings.findChildViewById(rootView, id);
            if (tvSourceRomaji == null) {
                break missingId;
            }

            id = R.id.tv_speak_src;
            CustomTextView tvSpeakSrc = ViewBindings.findChildViewById(rootView, id);
            if (tvSpeakSrc == null) {
                break missingId;
            }

            // Reached only when all 30 lookups succeeded. The cast throws ClassCastException if
            // rootView is not a RelativeLayout. Arguments must follow the constructor's parameter
            // order exactly: neighbours such as the three CardViews share a type, so a swap would
            // still compile.
            return new FragmentTranslateBinding((RelativeLayout) rootView, btnTranslate,
                    cardBottom, cardInputText, cardLanguage, constraintDownloadTranslate,
                    edtInputText, fabSwap, imgDownloadTranslate, imgThumbDownload, binditemTranslate,
                    ivCamera, ivConversation, ivDelete, ivSpeakSrc, ivSpeech, binlayoutCheckGrammar,
                    layoutInputAction, layoutLanguage, layoutSrcAction, relaHeader, rvAnalytics, rvBottom,rvGrammarError,
                    tvDesText, tvDidYouMean, tvDownloadTitle, tvLanguageDownload,
                    tvOrgText, tvSourceRomaji, tvSpeakSrc);
        }
        // Reached only through a break. getResourceName turns the numeric ID into its full
        // package:type/entry form, so a missing card_bottom yields a name ending in
        // id/card_bottom.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here instead of returning null means callers never receive a partly filled
        // binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

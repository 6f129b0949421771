/*
 * Binds a LinearLayout-rooted layout to its child views, two of which are included layouts wrapped
 * in their own binding classes rather than held as plain views. bind looks each child up by id in
 * a fixed order. For the two included ones it first finds the included root as a plain View, then
 * passes it to that layout's bind and keeps the resulting object as a field. Any id that resolves
 * to nothing stops binding with a NullPointerException naming it, so a constructed instance has
 * all twelve references.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

public final class ActivityFlashCardBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A nested binding, not a View: its own fields reach into the included subtree whose root was
     * found under fragment_flashcard_empty.
     */
    @NonNull
    public final FragmentFlashcardEmptyBinding fragmentFlashcardEmpty;

    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final AppCompatImageView ivPlay;

    @NonNull
    public final AppCompatImageView ivSettings;

    @NonNull
    public final AppCompatImageView ivSkip;

    /**
     * Likewise a nested binding, wrapping the included subtree found under layout_ads.
     */
    @NonNull
    public final LayoutAdsBannerBinding layoutAds;

    @NonNull
    public final RelativeLayout layoutBottom;

    /**
     * tvDetail, tvNext and tvPrev are CustomTextView while tvLabel is a plain TextView; the
     * lookups in bind cast to these exact types.
     */
    @NonNull
    public final CustomTextView tvDetail;

    @NonNull
    public final TextView tvLabel;

    @NonNull
    public final CustomTextView tvNext;

    @NonNull
    public final CustomTextView tvPrev;

    @NonNull
    public final ViewPager vpFlashcard;

    /**
     * Private; only bind calls it, after every view and both nested bindings have been resolved.
     */
    private ActivityFlashCardBinding(@NonNull LinearLayout rootView,
                                     @NonNull FragmentFlashcardEmptyBinding fragmentFlashcardEmpty,
                                     @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivPlay,
                                     @NonNull AppCompatImageView ivSettings,
                                     @NonNull AppCompatImageView ivSkip,
                                     @NonNull LayoutAdsBannerBinding layoutAds,
                                     @NonNull RelativeLayout layoutBottom,
                                     @NonNull CustomTextView tvDetail, @NonNull TextView tvLabel,
                                     @NonNull CustomTextView tvNext, @NonNull CustomTextView tvPrev,
                                     @NonNull ViewPager vpFlashcard) {
        this.rootView = rootView;
        this.fragmentFlashcardEmpty = fragmentFlashcardEmpty;
        this.ivBack = ivBack;
        this.ivPlay = ivPlay;
        this.ivSettings = ivSettings;
        this.ivSkip = ivSkip;
        this.layoutAds = layoutAds;
        this.layoutBottom = layoutBottom;
        this.tvDetail = tvDetail;
        this.tvLabel = tvLabel;
        this.tvNext = tvNext;
        this.tvPrev = tvPrev;
        this.vpFlashcard = vpFlashcard;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFlashCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFlashCardBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never told to attach, so it returns the layout's own root for bind;
        // parent, when given, only informs the root's layout params.
        View root = inflater.inflate(R.layout.activity_flash_card, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFlashCardBinding bind(@NonNull View rootView) {
        // On the first missing child, id holds its resource id for the error message.
        int id;
        // Each lookup sets id first, so a break from anywhere in this block leaves id naming the
        // child that was not found.
        missingId: {
            id = R.id.fragment_flashcard_empty;
            // Looked up as a plain View because only its presence is checked here; the typed
            // wrapping happens on the next line.
            View fragmentFlashcardEmpty = ViewBindings.findChildViewById(rootView, id);
            if (fragmentFlashcardEmpty == null) {
                break missingId;
            }
            // The nested bind receives the included root itself, so the inner layout's ids are
            // resolved under that subtree. It runs before the remaining lookups, so it is built
            // even when a later id turns out missing and the object is then dropped.
            FragmentFlashcardEmptyBinding binding_fragmentFlashcardEmpty = FragmentFlashcardEmptyBinding.bind(fragmentFlashcardEmpty);

            id = R.id.iv_back;
            AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_play;
            AppCompatImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
            if (ivPlay == null) {
                break missingId;
            }

            id = R.id.iv_settings;
            AppCompatImageView ivSettings = ViewBindings.findChildViewById(rootView, id);
            if (ivSettings == null) {
                break missingId;
            }

            id = R.id.iv_skip;
            AppCompatImageView ivSkip = ViewBindings.findChildViewById(rootView, id);
            if (ivSkip == null) {
                break missingId;
            }

            id = R.id.layout_ads;
            View layoutAds = ViewBindings.findChildViewById(rootView, id);
            if (layoutAds == null) {
                break missingId;
            }
            // Same pattern as the empty-state include: find the included root, then wrap it with
            // its own binding class.
            LayoutAdsBannerBinding binding_layoutAds = LayoutAdsBannerBinding.bind(layoutAds);

            id = R.id.layout_bottom;
            RelativeLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
            if (layoutBottom == null) {
                break missingId;
            }

            id = R.id.tv_detail;
            CustomTextView tvDetail = ViewBindings.findChildViewById(rootView, id);
            if (tvDetail == null) {
                break missingId;
            }

            id = R.id.tv_label;
            TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvLabel == null) {
                break missingId;
            }

            id = R.id.tv_next;
            CustomTextView tvNext = ViewBindings.findChildViewById(rootView, id);
            if (tvNext == null) {
                break missingId;
            }

            id = R.id.tv_prev;
            CustomTextView tvPrev = ViewBindings.findChildViewById(rootView, id);
            if (tvPrev == null) {
                break missingId;
            }

            id = R.id.vp_flashcard;
            ViewPager vpFlashcard = ViewBindings.findChildViewById(rootView, id);
            if (vpFlashcard == null) {
                break missingId;
            }

            // The root cast requires the layout's top element to be a LinearLayout; the two nested
            // bindings, not their raw views, go to the constructor.
            return new ActivityFlashCardBinding((LinearLayout) rootView, binding_fragmentFlashcardEmpty,
                    ivBack, ivPlay, ivSettings, ivSkip, binding_layoutAds, layoutBottom, tvDetail, tvLabel,
                    tvNext, tvPrev, vpFlashcard);
        }
        // For example, if layout_ads is absent, the block exits with id equal to R.id.layout_ads,
        // and getResourceName gives its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

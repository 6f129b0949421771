/*
 * Binds the right-hand conversation layout: a ConstraintLayout root with a divider view, three
 * AppCompatImageViews, a LinearLayout and three CustomTextViews, mirroring
 * ItemConversationLeftBinding member for member with Right suffixes. Both inflate variants build
 * from R.layout.item_conversation_right and call bind. bind checks the eight ids in declaration
 * order and throws on the first missing one, so a returned binding never holds a null field.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemConversationRightBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Declared as plain View, so the lookup for div_right accepts any view class. The other fields
     * are cast to narrower types.
     */
    @NonNull
    public final View divRight;

    @NonNull
    public final AppCompatImageView imgCopyRight;

    @NonNull
    public final AppCompatImageView imgEditRight;

    @NonNull
    public final AppCompatImageView imgSpeakerRight;

    /**
     * This field keeps the unsuffixed name and id lnContent, the same as in the left-hand binding.
     * Code that handles both bindings can rely on that shared name.
     */
    @NonNull
    public final LinearLayout lnContent;

    @NonNull
    public final CustomTextView tvContentRight;

    @NonNull
    public final CustomTextView tvDividerRight;

    @NonNull
    public final CustomTextView tvMeanRight;

    /**
     * Private; bind is the only caller. Adjacent parameters of the same type, the three
     * AppCompatImageViews and the three CustomTextViews, must stay in the order bind passes them,
     * since a mix-up would compile and bind the wrong views.
     */
    private ItemConversationRightBinding(@NonNull ConstraintLayout rootView, @NonNull View divRight,
                                         @NonNull AppCompatImageView imgCopyRight,
                                         @NonNull AppCompatImageView imgEditRight,
                                         @NonNull AppCompatImageView imgSpeakerRight,
                                         @NonNull LinearLayout lnContent, @NonNull CustomTextView tvContentRight,
                                         @NonNull CustomTextView tvDividerRight,
                                         @NonNull CustomTextView tvMeanRight) {
        this.rootView = rootView;
        this.divRight = divRight;
        this.imgCopyRight = imgCopyRight;
        this.imgEditRight = imgEditRight;
        this.imgSpeakerRight = imgSpeakerRight;
        this.lnContent = lnContent;
        this.tvContentRight = tvContentRight;
        this.tvDividerRight = tvDividerRight;
        this.tvMeanRight = tvMeanRight;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemConversationRightBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates the row with no parent, so it is neither attached nor given container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemConversationRightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // Inflating against the parent with attachToRoot false yields matching layout params
        // without attaching. When attachToParent is true, parent must be non-null or addView
        // throws.
        View root = inflater.inflate(R.layout.item_conversation_right, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Every newly inflated tree passes through bind's id checks before a binding is returned.
        return bind(root);
    }

    @NonNull
    public static ItemConversationRightBinding bind(@NonNull View rootView) {
        int id;
        // On a null lookup the break leaves id holding that lookup's id. For example, if only
        // tvDividerRight is absent, the first six lookups succeed and the message names
        // tvDividerRight.
        missingId:
        {
            // div_right is snake_case while the field is divRight; the layout id and this lookup
            // must be renamed together.
            id = R.id.div_right;
            View divRight = ViewBindings.findChildViewById(rootView, id);
            if (divRight == null) {
                break missingId;
            }

            id = R.id.imgCopyRight;
            AppCompatImageView imgCopyRight = ViewBindings.findChildViewById(rootView, id);
            if (imgCopyRight == null) {
                break missingId;
            }

            id = R.id.imgEditRight;
            AppCompatImageView imgEditRight = ViewBindings.findChildViewById(rootView, id);
            if (imgEditRight == null) {
                break missingId;
            }

            id = R.id.imgSpeakerRight;
            // The assignment casts to AppCompatImageView, so a view of another class under
            // imgSpeakerRight throws ClassCastException rather than counting as missing.
            AppCompatImageView imgSpeakerRight = ViewBindings.findChildViewById(rootView, id);
            if (imgSpeakerRight == null) {
                break missingId;
            }

            id = R.id.lnContent;
            LinearLayout lnContent = ViewBindings.findChildViewById(rootView, id);
            if (lnContent == null) {
                break missingId;
            }

            id = R.id.tvContentRight;
            CustomTextView tvContentRight = ViewBindings.findChildViewById(rootView, id);
            if (tvContentRight == null) {
                break missingId;
            }

            id = R.id.tvDividerRight;
            CustomTextView tvDividerRight = ViewBindings.findChildViewById(rootView, id);
            if (tvDividerRight == null) {
                break missingId;
            }

            id = R.id.tvMeanRight;
            CustomTextView tvMeanRight = ViewBindings.findChildViewById(rootView, id);
            if (tvMeanRight == null) {
                break missingId;
            }

            // All eight views are non-null here. ClassCastException follows if the passed root is
            // not a ConstraintLayout.
            return new ItemConversationRightBinding((ConstraintLayout) rootView, divRight, imgCopyRight, imgEditRight,
                    imgSpeakerRight, lnContent, tvContentRight, tvDividerRight, tvMeanRight);
        }
        // Builds the message from the resource name of whichever id failed last in the block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

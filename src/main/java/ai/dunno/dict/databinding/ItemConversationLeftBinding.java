/*
 * Binds one layout of a conversation entry: a ConstraintLayout root with a divider view, three
 * AppCompatImageViews, a LinearLayout and three CustomTextViews, all suffixed Left except
 * lnContent. Either inflate variant builds the tree from R.layout.item_conversation_left and hands
 * it to bind. bind looks up the eight ids in order and throws on the first that is absent, so
 * every public field is non-null on a returned binding. The layout is paired with
 * ItemConversationRightBinding, which has the same shape with Right-suffixed members.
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

public final class ItemConversationLeftBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as plain View, so any view class under div_left is accepted without a cast failure.
     * This differs from the image and text fields, whose lookups cast to their declared types.
     */
    @NonNull
    public final View divLeft;

    @NonNull
    public final AppCompatImageView imgCopyLeft;

    @NonNull
    public final AppCompatImageView imgEditLeft;

    @NonNull
    public final AppCompatImageView imgSpeakerLeft;

    /**
     * R.id.lnContent is also the id of the same-named field in ItemConversationRightBinding.
     * Lookups search only under rootView, so the two rows do not interfere.
     */
    @NonNull
    public final LinearLayout lnContent;

    @NonNull
    public final CustomTextView tvContentLeft;

    @NonNull
    public final CustomTextView tvDividerLeft;

    @NonNull
    public final CustomTextView tvMeanLeft;

    /**
     * Private, so instances exist only after bind has found all eight children. Keep this
     * parameter order matched to the call in bind: the three AppCompatImageViews and three
     * CustomTextViews sit side by side, so a swap there would still compile.
     */
    private ItemConversationLeftBinding(@NonNull ConstraintLayout rootView, @NonNull View divLeft,
                                        @NonNull AppCompatImageView imgCopyLeft,
                                        @NonNull AppCompatImageView imgEditLeft,
                                        @NonNull AppCompatImageView imgSpeakerLeft,
                                        @NonNull LinearLayout lnContent, @NonNull CustomTextView tvContentLeft,
                                        @NonNull CustomTextView tvDividerLeft, @NonNull CustomTextView tvMeanLeft) {
        this.rootView = rootView;
        this.divLeft = divLeft;
        this.imgCopyLeft = imgCopyLeft;
        this.imgEditLeft = imgEditLeft;
        this.imgSpeakerLeft = imgSpeakerLeft;
        this.lnContent = lnContent;
        this.tvContentLeft = tvContentLeft;
        this.tvDividerLeft = tvDividerLeft;
        this.tvMeanLeft = tvMeanLeft;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemConversationLeftBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent supplying layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemConversationLeftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // attachToRoot stays false so the parent only contributes layout params. addView below
        // attaches when requested and throws if parent is null.
        View root = inflater.inflate(R.layout.item_conversation_left, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemConversationLeftBinding bind(@NonNull View rootView) {
        int id;
        // id is written before each lookup and read after a break, so the exception reports
        // exactly the first absent view. For example, if imgEditLeft is missing, div_left and
        // imgCopyLeft were found and the message names imgEditLeft.
        missingId:
        {
            // The divider's id is snake_case, div_left, while the field is divLeft. Both names
            // must change together.
            id = R.id.div_left;
            View divLeft = ViewBindings.findChildViewById(rootView, id);
            if (divLeft == null) {
                break missingId;
            }

            id = R.id.imgCopyLeft;
            // The generic lookup casts to AppCompatImageView here. A view of another class under
            // this id throws ClassCastException instead of taking the missing-id path.
            AppCompatImageView imgCopyLeft = ViewBindings.findChildViewById(rootView, id);
            if (imgCopyLeft == null) {
                break missingId;
            }

            id = R.id.imgEditLeft;
            AppCompatImageView imgEditLeft = ViewBindings.findChildViewById(rootView, id);
            if (imgEditLeft == null) {
                break missingId;
            }

            id = R.id.imgSpeakerLeft;
            AppCompatImageView imgSpeakerLeft = ViewBindings.findChildViewById(rootView, id);
            if (imgSpeakerLeft == null) {
                break missingId;
            }

            id = R.id.lnContent;
            LinearLayout lnContent = ViewBindings.findChildViewById(rootView, id);
            if (lnContent == null) {
                break missingId;
            }

            id = R.id.tvContentLeft;
            CustomTextView tvContentLeft = ViewBindings.findChildViewById(rootView, id);
            if (tvContentLeft == null) {
                break missingId;
            }

            id = R.id.tvDividerLeft;
            CustomTextView tvDividerLeft = ViewBindings.findChildViewById(rootView, id);
            if (tvDividerLeft == null) {
                break missingId;
            }

            id = R.id.tvMeanLeft;
            CustomTextView tvMeanLeft = ViewBindings.findChildViewById(rootView, id);
            if (tvMeanLeft == null) {
                break missingId;
            }

            // Reached only when all eight lookups returned views. The root cast throws
            // ClassCastException if the tree's top is not a ConstraintLayout.
            return new ItemConversationLeftBinding((ConstraintLayout) rootView, divLeft, imgCopyLeft, imgEditLeft,
                    imgSpeakerLeft, lnContent, tvContentLeft, tvDividerLeft, tvMeanLeft);
        }
        // Resolves the failing id to its full resource name so the exception message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

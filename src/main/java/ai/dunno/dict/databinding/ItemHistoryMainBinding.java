/*
 * Wraps an inflated item_history_main view tree with a LinearLayout root, and holds seven required
 * children: a card, two image views and four CustomTextViews. Both inflate overloads end in bind.
 * bind looks up each ID in field order and builds the binding only after all seven are found. The
 * first lookup that returns null ends the search and leads to a NullPointerException naming that
 * ID. The root is cast to LinearLayout last.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the item_history_main layout.
 */
public final class ItemHistoryMainBinding implements ViewBinding {
    /**
     * The view given to bind; getRoot returns it as a LinearLayout.
     */
    private final LinearLayout rootView;

    public final CardView cardContent;

    public final AppCompatImageView ivDelete;

    public final AppCompatImageView ivHistSpeak;

    public final CustomTextView tvHistDate;

    public final CustomTextView tvHistMean;

    public final CustomTextView tvHistTypeShort;

    public final CustomTextView tvHistWord;

    private ItemHistoryMainBinding(LinearLayout rootView, CardView cardContent,
                                   AppCompatImageView ivDelete,
                                   AppCompatImageView ivHistSpeak,
                                   CustomTextView tvHistDate,
                                   CustomTextView tvHistMean,
                                   CustomTextView tvHistTypeShort,
                                   CustomTextView tvHistWord) {
        this.rootView = rootView;
        this.cardContent = cardContent;
        this.ivDelete = ivDelete;
        this.ivHistSpeak = ivHistSpeak;
        this.tvHistDate = tvHistDate;
        this.tvHistMean = tvHistMean;
        this.tvHistTypeShort = tvHistTypeShort;
        this.tvHistWord = tvHistWord;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemHistoryMainBinding inflate(LayoutInflater inflater) {
        // Inflates detached with no parent, so the root gets no layout parameters from a
        // container.
        return inflate(inflater, null, false);
    }

    public static ItemHistoryMainBinding inflate(LayoutInflater inflater,
                                                 ViewGroup parent,
                                                 boolean attachToParent) {
        // Attach is passed as false so the inflater returns the root rather than the parent.
        // parent may be null only when attachToParent is false, since it is used below.
        View root = inflater.inflate(R.layout.item_history_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemHistoryMainBinding bind(View rootView) {
        // Set before each lookup, so it always holds the ID whose lookup ran last.
        int id;
        // Each null result breaks to the throw. For example, if only iv_hist_speak is absent,
        // card_content and iv_delete are found, the third check breaks, and the message names
        // iv_hist_speak.
        missingId: {
            id = R.id.card_content;
            CardView cardContent = ViewBindings.findChildViewById(rootView, id);
            if (cardContent == null) {
                break missingId;
            }

            id = R.id.iv_delete;
            AppCompatImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
            if (ivDelete == null) {
                break missingId;
            }

            id = R.id.iv_hist_speak;
            AppCompatImageView ivHistSpeak = ViewBindings.findChildViewById(rootView, id);
            if (ivHistSpeak == null) {
                break missingId;
            }

            id = R.id.tv_hist_date;
            CustomTextView tvHistDate = ViewBindings.findChildViewById(rootView, id);
            if (tvHistDate == null) {
                break missingId;
            }

            id = R.id.tv_hist_mean;
            CustomTextView tvHistMean = ViewBindings.findChildViewById(rootView, id);
            if (tvHistMean == null) {
                break missingId;
            }

            id = R.id.tv_hist_type_short;
            CustomTextView tvHistTypeShort = ViewBindings.findChildViewById(rootView, id);
            if (tvHistTypeShort == null) {
                break missingId;
            }

            id = R.id.tv_hist_word;
            CustomTextView tvHistWord = ViewBindings.findChildViewById(rootView, id);
            if (tvHistWord == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout; this happens only after
            // all lookups passed.
            return new ItemHistoryMainBinding((LinearLayout) rootView, cardContent, ivDelete,
                    ivHistSpeak, tvHistDate, tvHistMean, tvHistTypeShort, tvHistWord);
        }
        // getResourceName converts the int ID into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

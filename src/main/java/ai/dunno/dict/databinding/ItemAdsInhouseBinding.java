/*
 * Gives typed, final references to the item_ads_inhouse row: a RoundedImageView and a TextView
 * inside a LinearLayout root. Both inflate overloads pass the inflated root to bind, which checks
 * both IDs in order and throws a NullPointerException naming the first one that is missing.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;

public final class ItemAdsInhouseBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RoundedImageView imgAds;

    @NonNull
    public final TextView tvAds;

    private ItemAdsInhouseBinding(@NonNull LinearLayout rootView, @NonNull RoundedImageView imgAds,
            @NonNull TextView tvAds) {
        this.rootView = rootView;
        this.imgAds = imgAds;
        this.tvAds = tvAds;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAdsInhouseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAdsInhouseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params; attaching is done by hand below and needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_ads_inhouse, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAdsInhouseBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so if img_ads is missing the message names img_ads even
        // when tv_ads is missing too.
        missingId: {
            id = R.id.img_ads;
            RoundedImageView imgAds = ViewBindings.findChildViewById(rootView, id);
            if (imgAds == null) {
                break missingId;
            }

            id = R.id.tv_ads;
            TextView tvAds = ViewBindings.findChildViewById(rootView, id);
            if (tvAds == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the item's root is not a LinearLayout.
            return new ItemAdsInhouseBinding((LinearLayout) rootView, imgAds, tvAds);
        }
        // getResourceName turns the numeric ID into its package:type/entry name so the message
        // identifies the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

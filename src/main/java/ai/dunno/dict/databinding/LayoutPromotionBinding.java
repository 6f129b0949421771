/*
 * Gives typed access to the promotion layout, whose root is a RelativeLayout holding a close
 * button, an icon, two text views and an install button. The inflate overloads load the layout and
 * pass its root to bind, which can also wrap a view inflated elsewhere. bind looks up five child
 * views by id and takes one more reference by casting the root, so layoutPromotion and the private
 * root are the same object. Any missing child ends binding with an exception that names its id.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;

public final class LayoutPromotionBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is also stored in layoutPromotion.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatImageButton btnCloseAds;

    @NonNull
    public final TextView descMaziiDict;

    @NonNull
    public final RoundedImageView imgAppIcon;

    @NonNull
    public final AppCompatButton installBtn;

    /**
     * Same object as the root: bind assigns it by casting rootView rather than searching by id, so
     * it needs no null check.
     */
    @NonNull
    public final RelativeLayout layoutPromotion;

    @NonNull
    public final TextView titleMaziiDict;

    /**
     * Private, reached only from bind once every looked-up view is known to be non-null.
     */
    private LayoutPromotionBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatImageButton btnCloseAds, @NonNull TextView descMaziiDict,
            @NonNull RoundedImageView imgAppIcon, @NonNull AppCompatButton installBtn,
            @NonNull RelativeLayout layoutPromotion, @NonNull TextView titleMaziiDict) {
        this.rootView = rootView;
        this.btnCloseAds = btnCloseAds;
        this.descMaziiDict = descMaziiDict;
        this.imgAppIcon = imgAppIcon;
        this.installBtn = installBtn;
        this.layoutPromotion = layoutPromotion;
        this.titleMaziiDict = titleMaziiDict;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPromotionBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no container, leaving the view detached and without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPromotionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is forced false so the inflater returns the RelativeLayout root rather than the
        // parent; the parent only supplies layout params.
        View root = inflater.inflate(R.layout.layout_promotion, parent, false);
        // A true flag needs a non-null parent, which is dereferenced on the next line.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPromotionBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so a missing view can be named in the exception.
        int id;
        // Null lookups break out of this block past the return; the exception below then reports
        // whatever id was assigned last.
        missingId: {
            id = R.id.btn_close_ads;
            // Lookup order decides which id is reported when several are missing: btnCloseAds
            // comes first and titleMaziiDict last.
            AppCompatImageButton btnCloseAds = ViewBindings.findChildViewById(rootView, id);
            if (btnCloseAds == null) {
                break missingId;
            }

            id = R.id.desc_mazii_dict;
            TextView descMaziiDict = ViewBindings.findChildViewById(rootView, id);
            if (descMaziiDict == null) {
                break missingId;
            }

            id = R.id.imgAppIcon;
            RoundedImageView imgAppIcon = ViewBindings.findChildViewById(rootView, id);
            if (imgAppIcon == null) {
                break missingId;
            }

            id = R.id.install_btn;
            AppCompatButton installBtn = ViewBindings.findChildViewById(rootView, id);
            if (installBtn == null) {
                break missingId;
            }

            // This cast runs before the titleMaziiDict lookup, so a root that is not a
            // RelativeLayout fails here with ClassCastException before the last view is checked.
            RelativeLayout layoutPromotion = (RelativeLayout) rootView;

            id = R.id.title_mazii_dict;
            TextView titleMaziiDict = ViewBindings.findChildViewById(rootView, id);
            if (titleMaziiDict == null) {
                break missingId;
            }

            // The root is passed twice, once as the root and once as layoutPromotion.
            return new LayoutPromotionBinding((RelativeLayout) rootView, btnCloseAds, descMaziiDict,
                    imgAppIcon, installBtn, layoutPromotion, titleMaziiDict);
        }
        // Example: with only titleMaziiDict absent, the four earlier lookups and the cast succeed,
        // id ends as R.id.title_mazii_dict, and its full resource name is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Gives typed, final references to the item_category_chooser_locksreen row: a CheckBox, a divider
 * kept as a plain View, and a count TextView under a RelativeLayout root. Both inflate overloads
 * pass the inflated root to bind, which checks the three IDs in order and throws a
 * NullPointerException naming the first missing one.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemCategoryChooserLocksreenBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CheckBox cbCategory;

    /**
     * Typed only as View, so any view class under iv_divider satisfies the lookup and only View
     * methods are available without a cast.
     */
    @NonNull
    public final View ivDivider;

    @NonNull
    public final TextView tvCategoryCount;

    private ItemCategoryChooserLocksreenBinding(@NonNull RelativeLayout rootView,
            @NonNull CheckBox cbCategory, @NonNull View ivDivider,
            @NonNull TextView tvCategoryCount) {
        this.rootView = rootView;
        this.cbCategory = cbCategory;
        this.ivDivider = ivDivider;
        this.tvCategoryCount = tvCategoryCount;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCategoryChooserLocksreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCategoryChooserLocksreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; with attachToParent true it must be non-null,
        // since addView is then called on it.
        View root = inflater.inflate(R.layout.item_category_chooser_locksreen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCategoryChooserLocksreenBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run cbCategory, iv_divider, tvCategoryCount, and id is set before each. If both
        // the checkbox and the count are missing, the message names cbCategory.
        missingId: {
            id = R.id.cbCategory;
            // A view under cbCategory that is not a CheckBox fails with ClassCastException at this
            // assignment rather than with the missing-ID exception.
            CheckBox cbCategory = ViewBindings.findChildViewById(rootView, id);
            if (cbCategory == null) {
                break missingId;
            }

            id = R.id.iv_divider;
            View ivDivider = ViewBindings.findChildViewById(rootView, id);
            if (ivDivider == null) {
                break missingId;
            }

            id = R.id.tvCategoryCount;
            TextView tvCategoryCount = ViewBindings.findChildViewById(rootView, id);
            if (tvCategoryCount == null) {
                break missingId;
            }

            // Reached only when all three views were found; the cast throws ClassCastException if
            // the root is not a RelativeLayout.
            return new ItemCategoryChooserLocksreenBinding((RelativeLayout) rootView, cbCategory,
                    ivDivider, tvCategoryCount);
        }
        // getResourceName maps the failing numeric ID back to its package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

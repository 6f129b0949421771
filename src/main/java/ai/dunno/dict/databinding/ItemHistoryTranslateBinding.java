/*
 * Wraps an inflated item_history_translate view tree, a LinearLayout root with one required
 * CustomTextView, which bind attaches after either inflate overload.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the item_history_translate layout.
 */
public final class ItemHistoryTranslateBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final CustomTextView tvHistTrans;

    private ItemHistoryTranslateBinding(LinearLayout rootView,
                                        CustomTextView tvHistTrans) {
        this.rootView = rootView;
        this.tvHistTrans = tvHistTrans;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemHistoryTranslateBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemHistoryTranslateBinding inflate(LayoutInflater inflater,
                                                      ViewGroup parent,
                                                      boolean attachToParent) {
        // Inflates without attaching; when attachToParent is true the root is added below, which
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.item_history_translate, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemHistoryTranslateBinding bind(View rootView) {
        // With a single child there is no labeled block: one lookup, and a null result throws at
        // once with that ID's resource name.
        int id = R.id.tv_hist_trans;
        CustomTextView tvHistTrans = ViewBindings.findChildViewById(rootView, id);
        if (tvHistTrans == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast throws ClassCastException if the root is not a LinearLayout.
        return new ItemHistoryTranslateBinding((LinearLayout) rootView, tvHistTrans);
    }
}

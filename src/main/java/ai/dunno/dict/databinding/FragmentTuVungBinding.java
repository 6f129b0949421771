/*
 * Gives typed, final references to the fragment_tu_vung layout: its RecyclerView and an included
 * promotion layout, which is wrapped in LayoutPromotionBinding. Both inflate overloads call bind,
 * which throws a NullPointerException naming the first required ID it cannot find.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentTuVungBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Holds the binding made from the view found under layout_promotion, not that view itself.
     */
    @NonNull
    public final LayoutPromotionBinding layoutPromotion;

    @NonNull
    public final RecyclerView recyclerView;

    private FragmentTuVungBinding(@NonNull RelativeLayout rootView,
            @NonNull LayoutPromotionBinding layoutPromotion,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.layoutPromotion = layoutPromotion;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTuVungBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTuVungBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attaching happens below and needs a
        // non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_tu_vung, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTuVungBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run as layout_promotion, then recycler_view, with id set before each. A break
        // therefore reports the first failure, and any failure inside LayoutPromotionBinding.bind
        // surfaces before recycler_view is checked.
        missingId: {
            id = R.id.layout_promotion;
            View layoutPromotion = ViewBindings.findChildViewById(rootView, id);
            if (layoutPromotion == null) {
                break missingId;
            }
            LayoutPromotionBinding bindlayoutPromotion = LayoutPromotionBinding.bind(layoutPromotion);

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The cast throws ClassCastException when the root is not a RelativeLayout.
            return new FragmentTuVungBinding((RelativeLayout) rootView, bindlayoutPromotion,
                    recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

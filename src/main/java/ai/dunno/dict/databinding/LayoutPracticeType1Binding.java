/*
 * Gives typed access to the first practice-type layout, a ConstraintLayout root holding one
 * RecyclerView, which bind finds by id and which either inflate overload reaches by inflating the
 * layout and then calling bind.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutPracticeType1Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView rvImage;

    private LayoutPracticeType1Binding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView rvImage) {
        this.rootView = rootView;
        this.rvImage = rvImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPracticeType1Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPracticeType1Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is forced false so the inflater returns the layout root itself; parent only
        // supplies layout params, and attachment happens on the next line when asked for.
        View root = inflater.inflate(R.layout.layout_practice_type_1, parent, false);
        // A true flag requires a non-null parent, which is dereferenced here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPracticeType1Binding bind(@NonNull View rootView) {
        // Each lookup keeps its id so a missing view can be named in the exception.
        int id;
        // A null rvImage breaks out of this block, skipping the return and reaching the exception
        // with id set to R.id.rvImage.
        missingId: {
            id = R.id.rvImage;
            RecyclerView rvImage = ViewBindings.findChildViewById(rootView, id);
            if (rvImage == null) {
                break missingId;
            }

            // Throws ClassCastException if the bound root is not a ConstraintLayout.
            return new LayoutPracticeType1Binding((ConstraintLayout) rootView, rvImage);
        }
        // With a single lookup, the only id this message can ever name is that of rvImage.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Gives a typed, final reference to the single text view of the item_answer layout under its
 * ConstraintLayout root. bind throws a NullPointerException naming tvAnswer's resource when that
 * view cannot be found among the root's descendants.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemAnswerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CustomTextView tvAnswer;

    private ItemAnswerBinding(@NonNull ConstraintLayout rootView,
            @NonNull CustomTextView tvAnswer) {
        this.rootView = rootView;
        this.tvAnswer = tvAnswer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAnswerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAnswerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent supplies layout params only; attachToParent true requires a non-null parent,
        // because addView is then called on it.
        View root = inflater.inflate(R.layout.item_answer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAnswerBinding bind(@NonNull View rootView) {
        int id;
        // Only one lookup, so after a break id can only hold R.id.tvAnswer.
        missingId: {
            id = R.id.tvAnswer;
            CustomTextView tvAnswer = ViewBindings.findChildViewById(rootView, id);
            if (tvAnswer == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the row's root is not a ConstraintLayout.
            return new ItemAnswerBinding((ConstraintLayout) rootView, tvAnswer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

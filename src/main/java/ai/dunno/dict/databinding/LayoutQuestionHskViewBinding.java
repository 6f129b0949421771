/*
 * Gives typed access to the HSK question layout, rooted at a ConstraintLayout that holds an image,
 * two linear layouts, an Mp3View, a MyRecyclerView and a text view. The inflate overloads load the
 * layout and hand its root to bind, which can also be called on a view inflated elsewhere. bind
 * first takes constraintParent by casting the root, then looks up six children by id in a fixed
 * order. The holder is built only if every lookup succeeds; otherwise an exception names the first
 * missing id.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.MyRecyclerView;
import ai.dunno.dict.custom.hsk_view.Mp3View;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;

public final class LayoutQuestionHskViewBinding implements ViewBinding {
    /**
     * Returned by getRoot and also stored as constraintParent, so both fields refer to the same
     * view.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Not found by id: bind fills it by casting the root, so it is identical to the value getRoot
     * returns.
     */
    @NonNull
    public final ConstraintLayout constraintParent;

    @NonNull
    public final RoundedImageView imgQuestion;

    @NonNull
    public final LinearLayout lnOtherTypeQuestion;

    @NonNull
    public final LinearLayout lnOtherTypeQuestion2;

    @NonNull
    public final Mp3View mp3View;

    @NonNull
    public final MyRecyclerView rvQuestion;

    @NonNull
    public final TextView tvQuestion;

    /**
     * Private, so instances exist only after bind has checked each looked-up view for null.
     */
    private LayoutQuestionHskViewBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout constraintParent, @NonNull RoundedImageView imgQuestion,
            @NonNull LinearLayout lnOtherTypeQuestion, @NonNull LinearLayout lnOtherTypeQuestion2,
            @NonNull Mp3View mp3View, @NonNull MyRecyclerView rvQuestion,
            @NonNull TextView tvQuestion) {
        this.rootView = rootView;
        this.constraintParent = constraintParent;
        this.imgQuestion = imgQuestion;
        this.lnOtherTypeQuestion = lnOtherTypeQuestion;
        this.lnOtherTypeQuestion2 = lnOtherTypeQuestion2;
        this.mp3View = mp3View;
        this.rvQuestion = rvQuestion;
        this.tvQuestion = tvQuestion;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutQuestionHskViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no container, so no parent layout params are applied and the view stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutQuestionHskViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false so the inflater returns the layout's own root, which bind casts; the
        // parent serves only to build layout params.
        View root = inflater.inflate(R.layout.layout_question_hsk_view, parent, false);
        // attachToParent true with a null parent throws NullPointerException here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutQuestionHskViewBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so a missing view can be named in the exception.
        int id;
        missingId: {
            // Runs before any lookup, so a root that is not a ConstraintLayout fails at once with
            // ClassCastException, and id is still unassigned at that point.
            ConstraintLayout constraintParent = (ConstraintLayout) rootView;

            id = R.id.imgQuestion;
            // Six lookups follow in a fixed order; the first null breaks out and is the only id
            // reported, imgQuestion being checked first and tvQuestion last.
            RoundedImageView imgQuestion = ViewBindings.findChildViewById(rootView, id);
            if (imgQuestion == null) {
                break missingId;
            }

            id = R.id.lnOtherTypeQuestion;
            LinearLayout lnOtherTypeQuestion = ViewBindings.findChildViewById(rootView, id);
            if (lnOtherTypeQuestion == null) {
                break missingId;
            }

            id = R.id.lnOtherTypeQuestion2;
            LinearLayout lnOtherTypeQuestion2 = ViewBindings.findChildViewById(rootView, id);
            if (lnOtherTypeQuestion2 == null) {
                break missingId;
            }

            id = R.id.mp3View;
            Mp3View mp3View = ViewBindings.findChildViewById(rootView, id);
            if (mp3View == null) {
                break missingId;
            }

            id = R.id.rvQuestion;
            MyRecyclerView rvQuestion = ViewBindings.findChildViewById(rootView, id);
            if (rvQuestion == null) {
                break missingId;
            }

            id = R.id.tvQuestion;
            TextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
            if (tvQuestion == null) {
                break missingId;
            }

            // Reached only when all six lookups returned views; the root is passed both as the
            // root and as constraintParent.
            return new LayoutQuestionHskViewBinding((ConstraintLayout) rootView, constraintParent,
                    imgQuestion, lnOtherTypeQuestion, lnOtherTypeQuestion2, mp3View, rvQuestion,
                    tvQuestion);
        }
        // Example: if mp3View is missing, the three earlier lookups succeed, id ends as
        // R.id.mp3View, and its full resource name is placed in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

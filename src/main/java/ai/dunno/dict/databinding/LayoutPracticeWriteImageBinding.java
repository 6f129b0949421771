/*
 * Gives typed access to the write-image practice layout, whose root is a NestedScrollView holding
 * an EditText and an image view. The inflate overloads load the layout and pass its root to bind,
 * which can also be called on a view inflated elsewhere. bind finds the two views by id, edtAnswer
 * first, and throws naming the first one it cannot find.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutPracticeWriteImageBinding implements ViewBinding {
    /**
     * Unlike most practice layouts this root is a NestedScrollView, so getRoot returns that type
     * and bind casts to it.
     */
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final EditText edtAnswer;

    @NonNull
    public final AppCompatImageView imgQuestion;

    private LayoutPracticeWriteImageBinding(@NonNull NestedScrollView rootView,
            @NonNull EditText edtAnswer, @NonNull AppCompatImageView imgQuestion) {
        this.rootView = rootView;
        this.edtAnswer = edtAnswer;
        this.imgQuestion = imgQuestion;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPracticeWriteImageBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the view gets no container layout params and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPracticeWriteImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is forced false so the returned view is the scroll view root that bind expects;
        // the parent is used only for layout params.
        View root = inflater.inflate(R.layout.layout_practice_write_image, parent, false);
        // Requires a non-null parent whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPracticeWriteImageBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so a missing view can be named in the exception.
        int id;
        // Each failed lookup breaks out here, skipping the return; id then holds the id of the
        // view that was not found.
        missingId: {
            id = R.id.edtAnswer;
            // edtAnswer is looked up before imgQuestion, so if both are absent the message names
            // edtAnswer.
            EditText edtAnswer = ViewBindings.findChildViewById(rootView, id);
            if (edtAnswer == null) {
                break missingId;
            }

            id = R.id.imgQuestion;
            AppCompatImageView imgQuestion = ViewBindings.findChildViewById(rootView, id);
            if (imgQuestion == null) {
                break missingId;
            }

            // Throws ClassCastException if the root handed to bind is not a NestedScrollView.
            return new LayoutPracticeWriteImageBinding((NestedScrollView) rootView, edtAnswer,
                    imgQuestion);
        }
        // Example: if edtAnswer exists but imgQuestion does not, id is R.id.imgQuestion and its
        // full resource name ends up in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

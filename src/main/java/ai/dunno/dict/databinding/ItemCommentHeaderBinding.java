/*
 * Binds the comment-header row: a RelativeLayout root with two AppCompatButtons and one
 * CustomTextView. Inflation uses R.layout.item_comment_header, and bind then checks the three ids
 * in a fixed order. It throws a NullPointerException carrying the resource name of the first id it
 * cannot find, so callers either get every field non-null or no binding at all.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemCommentHeaderBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatButton btnShowMore;

    @NonNull
    public final AppCompatButton btnTopComment;

    @NonNull
    public final CustomTextView tvCommentTitle;

    /**
     * Private constructor; bind is the only caller and passes only children it has already checked
     * for null.
     */
    private ItemCommentHeaderBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatButton btnShowMore,
                                     @NonNull AppCompatButton btnTopComment, @NonNull CustomTextView tvCommentTitle) {
        this.rootView = rootView;
        this.btnShowMore = btnShowMore;
        this.btnTopComment = btnTopComment;
        this.tvCommentTitle = tvCommentTitle;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCommentHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the row's layout params come from no container and nothing
        // is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCommentHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false yields layout params sized for that parent
        // without attaching. The view is added only when attachToParent is true, and then parent
        // must be non-null.
        View root = inflater.inflate(R.layout.item_comment_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCommentHeaderBinding bind(@NonNull View rootView) {
        int id;
        // The checks run btn_show_more, then btn_top_comment, then tv_comment_title. id holds the
        // current lookup's id when control breaks out, so only the earliest absent view is
        // reported. If only btn_top_comment is missing, the message names btn_top_comment.
        missingId:
        {
            id = R.id.btn_show_more;
            AppCompatButton btnShowMore = ViewBindings.findChildViewById(rootView, id);
            if (btnShowMore == null) {
                break missingId;
            }

            id = R.id.btn_top_comment;
            AppCompatButton btnTopComment = ViewBindings.findChildViewById(rootView, id);
            if (btnTopComment == null) {
                break missingId;
            }

            id = R.id.tv_comment_title;
            CustomTextView tvCommentTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvCommentTitle == null) {
                break missingId;
            }

            // ClassCastException results if the passed tree's root is not a RelativeLayout.
            return new ItemCommentHeaderBinding((RelativeLayout) rootView, btnShowMore, btnTopComment, tvCommentTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Reached only by a break from the block above; the message ends with the resource name
        // resolved from id.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

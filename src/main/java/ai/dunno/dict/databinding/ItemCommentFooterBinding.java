/*
 * Wraps the comment-footer row: a RelativeLayout root holding a send button, an editable text
 * field, a text view and a plain divider view, each exposed as a final field so callers skip
 * repeated lookups. Both inflate variants build the tree from R.layout.item_comment_footer and
 * pass it to bind. bind can also be called directly on a tree inflated elsewhere. It looks up the
 * four ids in order and, if any is absent, throws naming the first missing one, so no half-filled
 * binding is ever returned.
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
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemCommentFooterBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatButton btnSend;

    @NonNull
    public final AppCompatEditText etComment;

    @NonNull
    public final TextView tvLogin;

    @NonNull
    public final View viewDivider;

    /**
     * Private, so instances come only from bind, after all four children have been found non-null.
     */
    private ItemCommentFooterBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatButton btnSend,
                                     @NonNull AppCompatEditText etComment, @NonNull TextView tvLogin,
                                     @NonNull View viewDivider) {
        this.rootView = rootView;
        this.btnSend = btnSend;
        this.etComment = etComment;
        this.tvLogin = tvLogin;
        this.viewDivider = viewDivider;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCommentFooterBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attach, so the root gets no layout params from any container
        // and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCommentFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attachToParent is true: the parent only supplies layout
        // params here, and attaching happens in the next step. attachToParent true with a null
        // parent therefore throws at addView.
        View root = inflater.inflate(R.layout.item_comment_footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCommentFooterBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets any failed lookup jump straight to the error path. id is set
        // before each lookup, so after a break it still holds the id that was not found. For
        // example, if et_comment is absent, btn_send was found and id equals R.id.et_comment.
        missingId:
        {
            id = R.id.btn_send;
            AppCompatButton btnSend = ViewBindings.findChildViewById(rootView, id);
            if (btnSend == null) {
                break missingId;
            }

            id = R.id.et_comment;
            AppCompatEditText etComment = ViewBindings.findChildViewById(rootView, id);
            if (etComment == null) {
                break missingId;
            }

            id = R.id.tv_login;
            TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
            if (tvLogin == null) {
                break missingId;
            }

            id = R.id.viewDivider;
            View viewDivider = ViewBindings.findChildViewById(rootView, id);
            if (viewDivider == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the passed root is not a RelativeLayout.
            return new ItemCommentFooterBinding((RelativeLayout) rootView, btnSend, etComment, tvLogin, viewDivider);
        }
        // Turns the numeric id into its full package:type/entry name for the message. The local
        // String may reuse the label's name because labels live in a separate namespace.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

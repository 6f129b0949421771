/*
 * Binds the grammar-content row: a LinearLayout root with one TextView, looked up by
 * R.id.tvGrammarContent. It is produced by inflate or by calling bind on an existing view.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemContentGrammarBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvGrammarContent;

    /**
     * Private; bind calls it only after finding the single child.
     */
    private ItemContentGrammarBinding(@NonNull LinearLayout rootView, @NonNull TextView tvGrammarContent) {
        this.rootView = rootView;
        this.tvGrammarContent = tvGrammarContent;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemContentGrammarBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the row stands alone without container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemContentGrammarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // The parent, if given, only shapes layout params. Attaching happens below and needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_content_grammar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemContentGrammarBinding bind(@NonNull View rootView) {
        int id;
        // With a single lookup, a break can only mean tvGrammarContent is missing, and the
        // exception names it.
        missingId:
        {
            id = R.id.tvGrammarContent;
            TextView tvGrammarContent = ViewBindings.findChildViewById(rootView, id);
            if (tvGrammarContent == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new ItemContentGrammarBinding((LinearLayout) rootView, tvGrammarContent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

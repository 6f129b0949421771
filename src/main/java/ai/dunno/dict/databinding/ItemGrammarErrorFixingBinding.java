/*
 * Wraps an inflated item_grammar_error_fixing view tree, whose root is a LinearLayout, and exposes
 * four required children as final fields. Inflation ends in bind. bind finds the card, the
 * checkbox, the text view and viewTypeError in that order, and fails fast with a
 * NullPointerException naming the first ID it cannot find.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the item_grammar_error_fixing layout.
 */
public final class ItemGrammarErrorFixingBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to LinearLayout; getRoot returns it.
     */
    private final LinearLayout rootView;

    public final CardView cardContent;

    public final CheckBox checkboxFixing;

    public final TextView tvFixing;

    public final View viewTypeError;

    private ItemGrammarErrorFixingBinding(LinearLayout rootView,
                                          CardView cardContent,
                                          CheckBox checkboxFixing, TextView tvFixing,
                                          View viewTypeError) {
        this.rootView = rootView;
        this.cardContent = cardContent;
        this.checkboxFixing = checkboxFixing;
        this.tvFixing = tvFixing;
        this.viewTypeError = viewTypeError;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemGrammarErrorFixingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemGrammarErrorFixingBinding inflate(LayoutInflater inflater,
                                                        ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters here; attaching happens below when requested,
        // and then parent must not be null.
        View root = inflater.inflate(R.layout.item_grammar_error_fixing, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemGrammarErrorFixingBinding bind(View rootView) {
        int id;
        // Any break skips the constructor and reaches the throw with id still set to the lookup
        // that returned null.
        missingId: {
            id = R.id.cardContent;
            CardView cardContent = ViewBindings.findChildViewById(rootView, id);
            if (cardContent == null) {
                break missingId;
            }

            id = R.id.checkboxFixing;
            CheckBox checkboxFixing = ViewBindings.findChildViewById(rootView, id);
            if (checkboxFixing == null) {
                break missingId;
            }

            id = R.id.tvFixing;
            TextView tvFixing = ViewBindings.findChildViewById(rootView, id);
            if (tvFixing == null) {
                break missingId;
            }

            id = R.id.viewTypeError;
            View viewTypeError = ViewBindings.findChildViewById(rootView, id);
            if (viewTypeError == null) {
                break missingId;
            }

            // The root cast throws ClassCastException when the bound view is not a LinearLayout,
            // even after all four children were found.
            return new ItemGrammarErrorFixingBinding((LinearLayout) rootView, cardContent,
                    checkboxFixing, tvFixing, viewTypeError);
        }
        // Converts the numeric ID into its resource name so the exception message says which view
        // was absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

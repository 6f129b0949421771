/*
 * Gives typed access to the single WebView in layout_furigana_web_view, whose root must be a
 * FrameLayout. inflate creates the tree and calls bind. bind finds webViewFurigana among the
 * root's descendants and builds the binding, or throws a NullPointerException naming that ID if it
 * is absent.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutFuriganaWebViewBinding implements ViewBinding
{
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final WebView webViewFurigana;
    
    private LayoutFuriganaWebViewBinding(@NonNull final FrameLayout rootView, @NonNull final WebView webViewFurigana) {
        this.rootView = rootView;
        this.webViewFurigana = webViewFurigana;
    }
    
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
    
    @NonNull
    public static LayoutFuriganaWebViewBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }
    
    @NonNull
    public static LayoutFuriganaWebViewBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean attachToParent) {
        // The parent is passed only for layout parameters; attaching is done by addView and needs
        // a non-null parent when attachToParent is true.
        final View inflate = layoutInflater.inflate(R.layout.layout_furigana_web_view, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
    
    @NonNull
    public static LayoutFuriganaWebViewBinding bind(@NonNull final View view) {
        final int id = R.id.webViewFurigana;
        final WebView webView = ViewBindings.findChildViewById(view, id);
        if (webView != null) {
            // The root is cast only after the WebView is found. A root that contains the WebView
            // but is not a FrameLayout fails here with ClassCastException.
            return new LayoutFuriganaWebViewBinding((FrameLayout)view, webView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}

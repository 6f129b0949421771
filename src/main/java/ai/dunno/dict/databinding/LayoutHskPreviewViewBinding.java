/*
 * Wraps layout_hsk_preview_view, whose root is a NestedScrollView holding a LinearLayout. inflate
 * creates the tree and calls bind. bind looks up only lnContent by ID and takes the scroll view
 * from the root itself. The result exposes the root twice, as getRoot() and as scPreview.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutHskPreviewViewBinding implements ViewBinding
{
    @NonNull
    public final LinearLayout lnContent;
    /**
     * Not looked up by ID: bind passes the cast root for this field too, so scPreview and
     * getRoot() are the same object.
     */
    @NonNull
    public final NestedScrollView scPreview;
    @NonNull
    private final NestedScrollView rootView;
    
    private LayoutHskPreviewViewBinding(@NonNull final NestedScrollView rootView, @NonNull final LinearLayout lnContent, @NonNull final NestedScrollView scPreview) {
        this.rootView = rootView;
        this.lnContent = lnContent;
        this.scPreview = scPreview;
    }
    
    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }
    
    @NonNull
    public static LayoutHskPreviewViewBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }
    
    @NonNull
    public static LayoutHskPreviewViewBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean attachToParent) {
        // The parent only supplies layout parameters during inflation. With attachToParent true it
        // must be non-null, because addView below does the attaching.
        final View inflate = layoutInflater.inflate(R.layout.layout_hsk_preview_view, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
    
    @NonNull
    public static LayoutHskPreviewViewBinding bind(@NonNull final View view) {
        // Only this ID is searched for. The scroll view comes from casting the argument, which
        // happens only after lnContent is found.
        final int id = R.id.lnContent;
        final LinearLayout linearLayout = ViewBindings.findChildViewById(view, id);
        if (linearLayout != null) {
            final NestedScrollView nestedScrollView = (NestedScrollView)view;
            // The same NestedScrollView fills both rootView and scPreview.
            return new LayoutHskPreviewViewBinding(nestedScrollView, linearLayout, nestedScrollView);
        }
        // Example: if lnContent is missing, the message ends with the resource name of
        // R.id.lnContent, and no cast of the root is attempted.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}

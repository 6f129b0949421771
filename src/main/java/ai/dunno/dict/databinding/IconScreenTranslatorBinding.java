/*
 * Wraps a layout whose root is itself an AppCompatImageButton. There are no child lookups, so bind
 * fails only on a null root or on a root of another type.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;

public final class IconScreenTranslatorBinding implements ViewBinding {
    @NonNull
    private final AppCompatImageButton rootView;

    private IconScreenTranslatorBinding(@NonNull AppCompatImageButton rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public AppCompatImageButton getRoot() {
        return rootView;
    }

    @NonNull
    public static IconScreenTranslatorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IconScreenTranslatorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params; with attachToParent true it must also be
        // non-null, since addView is called on it.
        View root = inflater.inflate(R.layout.icon_screen_translator, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IconScreenTranslatorBinding bind(@NonNull View rootView) {
        // Without this guard a null root would pass the cast below, because casting null succeeds,
        // and the result would be a binding whose getRoot returns null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root is any other view type.
        AppCompatImageButton view = (AppCompatImageButton) rootView;
        return new IconScreenTranslatorBinding(view);
    }
}

/*
 * Binds a device-list row: a ConstraintLayout root with three TextViews found by the ids
 * tvCurrentDevice, tvDeviceId and tvSignOut. inflate builds the tree from
 * R.layout.item_device_manager and passes it to bind, which can also be used on an existing tree.
 * A missing id throws a NullPointerException naming it, and any other failure leaves no binding.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemDeviceManagerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvCurrentDevice;

    @NonNull
    public final TextView tvDeviceId;

    @NonNull
    public final TextView tvSignOut;

    /**
     * Private, so an instance exists only once bind has found all three TextViews. All three
     * parameters share a type, so argument order in bind is the only thing tying each field to its
     * id.
     */
    private ItemDeviceManagerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvCurrentDevice,
                                     @NonNull TextView tvDeviceId, @NonNull TextView tvSignOut) {
        this.rootView = rootView;
        this.tvCurrentDevice = tvCurrentDevice;
        this.tvDeviceId = tvDeviceId;
        this.tvSignOut = tvSignOut;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDeviceManagerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent: no layout params from a container, no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDeviceManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // The parent only shapes layout params here. Attaching is done separately and fails with a
        // null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_device_manager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDeviceManagerBinding bind(@NonNull View rootView) {
        int id;
        // id is assigned before each lookup and survives the break. If tvDeviceId is missing, id
        // equals R.id.tvDeviceId and tvSignOut is never checked.
        missingId:
        {
            id = R.id.tvCurrentDevice;
            TextView tvCurrentDevice = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrentDevice == null) {
                break missingId;
            }

            id = R.id.tvDeviceId;
            TextView tvDeviceId = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceId == null) {
                break missingId;
            }

            id = R.id.tvSignOut;
            TextView tvSignOut = ViewBindings.findChildViewById(rootView, id);
            if (tvSignOut == null) {
                break missingId;
            }

            // Throws ClassCastException if the root of the passed tree is not a ConstraintLayout.
            return new ItemDeviceManagerBinding((ConstraintLayout) rootView, tvCurrentDevice, tvDeviceId, tvSignOut);
        }
        // Converts the failed id into its readable resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

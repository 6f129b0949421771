/*
 * View binding for the top-user fragment layout, exposing its rvTopUser list beside the
 * ConstraintLayout root. inflate creates the layout from R.layout.fragment_top_user and hands it
 * to bind, which looks up the child by id and builds the binding.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for fragment_top_user: the list of top users under a ConstraintLayout root.
 */
public final class FragmentTopUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvTopUser;

  private FragmentTopUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvTopUser) {
    this.rootView = rootView;
    this.rvTopUser = rvTopUser;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTopUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTopUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; adding to it happens below when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_top_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTopUserBinding bind(@NonNull View rootView) {
    int id = R.id.rvTopUser;
    // Searches the views below the root for the id; the root itself is not matched.
    RecyclerView rvTopUser = ViewBindings.findChildViewById(rootView, id);
    if (rvTopUser == null) {
      // A missing view fails at bind time with its full resource name in the message, rather than
      // later with a bare null.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new FragmentTopUserBinding((ConstraintLayout) rootView, rvTopUser);
  }
}

/*
 * Wraps a layout that holds a RecyclerView together with a loading ProgressBar and a placeholder
 * group made of a RelativeLayout, an image and three TextViews. inflate builds the tree from
 * R.layout.layout_new_base_recyclerview and passes its root to bind. bind finds all seven child
 * views by ID and builds the binding with the RelativeLayout root. If any view is missing, it
 * throws and returns no binding.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutNewBaseRecyclerviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView ivPlaceHolder;

  @NonNull
  public final ProgressBar pgLoading;

  /**
   * A separate RelativeLayout found by ID below the root, not the root itself.
   */
  @NonNull
  public final RelativeLayout placeHolder;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvHolderHint;

  @NonNull
  public final TextView tvPlaceHolder;

  private LayoutNewBaseRecyclerviewBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView ivPlaceHolder, @NonNull ProgressBar pgLoading,
      @NonNull RelativeLayout placeHolder, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvAction, @NonNull TextView tvHolderHint, @NonNull TextView tvPlaceHolder) {
    this.rootView = rootView;
    this.ivPlaceHolder = ivPlaceHolder;
    this.pgLoading = pgLoading;
    this.placeHolder = placeHolder;
    this.recyclerView = recyclerView;
    this.tvAction = tvAction;
    this.tvHolderHint = tvHolderHint;
    this.tvPlaceHolder = tvPlaceHolder;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNewBaseRecyclerviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is not attached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNewBaseRecyclerviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root rather than parent, which is the
    // view bind must search.
    View root = inflater.inflate(R.layout.layout_new_base_recyclerview, parent, false);
    // If attachToParent is true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNewBaseRecyclerviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Most IDs here are snake_case, such as pg_loading for pgLoading, while tvAction keeps its
    // camel-case ID, so a renamed ID must still match the R.id name used in each lookup.
    missingId: {
      // id is set before each lookup, so after a break it names the first missing view in this
      // order.
      id = R.id.iv_place_holder;
      AppCompatImageView ivPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaceHolder == null) {
        break missingId;
      }

      id = R.id.pg_loading;
      ProgressBar pgLoading = ViewBindings.findChildViewById(rootView, id);
      if (pgLoading == null) {
        break missingId;
      }

      id = R.id.place_holder;
      RelativeLayout placeHolder = ViewBindings.findChildViewById(rootView, id);
      if (placeHolder == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvAction;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tv_holder_hint;
      TextView tvHolderHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHolderHint == null) {
        break missingId;
      }

      id = R.id.tv_place_holder;
      TextView tvPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceHolder == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a RelativeLayout; placeHolder must
      // still be found on its own.
      return new LayoutNewBaseRecyclerviewBinding((RelativeLayout) rootView, ivPlaceHolder,
          pgLoading, placeHolder, recyclerView, tvAction, tvHolderHint, tvPlaceHolder);
    }
    // The resource name puts the missing view's ID name in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

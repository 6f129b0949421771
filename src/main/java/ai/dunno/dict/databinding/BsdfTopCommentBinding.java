/*
 * Binds the bsdf_top_comment layout under a RelativeLayout root. It exposes a loading image and
 * loading TextView, a comment RecyclerView, a TabLayout and a title TextView. inflate delegates to
 * bind, which resolves the five ids in order and returns a binding only if all are present.
 * Otherwise bind throws a NullPointerException naming the first id that is missing.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

public final class BsdfTopCommentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView imgLoading;

  @NonNull
  public final RecyclerView rvComment;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvLoading;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind is the sole caller and supplies only non-null views.
   */
  private BsdfTopCommentBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView imgLoading, @NonNull RecyclerView rvComment,
      @NonNull TabLayout tabLayout, @NonNull TextView tvLoading, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imgLoading = imgLoading;
    this.rvComment = rvComment;
    this.tabLayout = tabLayout;
    this.tvLoading = tvLoading;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsdfTopCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached, then adds the root to parent only when attachToParent is true; with true,
   * parent must not be null.
   */
  @NonNull
  public static BsdfTopCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bsdf_top_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsdfTopCommentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.imgLoading;
      AppCompatImageView imgLoading = ViewBindings.findChildViewById(rootView, id);
      if (imgLoading == null) {
        break missingId;
      }

      id = R.id.rvComment;
      RecyclerView rvComment = ViewBindings.findChildViewById(rootView, id);
      if (rvComment == null) {
        break missingId;
      }

      // The only snake_case id in this lookup chain; it has to match the layout's tab_layout id as
      // written.
      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tvLoading;
      TextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Every lookup passed. The root must be a RelativeLayout for this cast to succeed.
      return new BsdfTopCommentBinding((RelativeLayout) rootView, imgLoading, rvComment, tabLayout,
          tvLoading, tvTitle);
    }
    // Example: if imgLoading and rvComment are found but tab_layout is not, the message names
    // tab_layout, and tvLoading and tvTitle are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

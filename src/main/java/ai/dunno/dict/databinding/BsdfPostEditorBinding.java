/*
 * Binds the bsdf_post_editor layout to typed, non-null view fields. The inflate overloads build
 * the root and hand it to bind, which looks up six child views by id in a fixed order. bind stops
 * at the first missing one and throws; otherwise it returns a holder whose root is the
 * RelativeLayout.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomEditText;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BsdfPostEditorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomEditText edtContent;

  @NonNull
  public final EditText edtTitle;

  @NonNull
  public final AppCompatImageView imgClose;

  @NonNull
  public final AppCompatImageView imgPost;

  @NonNull
  public final RecyclerView rvCategory;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind after every view has been found.
   */
  private BsdfPostEditorBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomEditText edtContent, @NonNull EditText edtTitle,
      @NonNull AppCompatImageView imgClose, @NonNull AppCompatImageView imgPost,
      @NonNull RecyclerView rvCategory, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.edtContent = edtContent;
    this.edtTitle = edtTitle;
    this.imgClose = imgClose;
    this.imgPost = imgPost;
    this.rvCategory = rvCategory;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsdfPostEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsdfPostEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached here even when requested, so bind sees the same root either way; a non-null
    // parent only lends its layout parameters.
    View root = inflater.inflate(R.layout.bsdf_post_editor, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsdfPostEditorBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.edtContent;
      CustomEditText edtContent = ViewBindings.findChildViewById(rootView, id);
      if (edtContent == null) {
        break missingId;
      }

      id = R.id.edtTitle;
      EditText edtTitle = ViewBindings.findChildViewById(rootView, id);
      if (edtTitle == null) {
        break missingId;
      }

      id = R.id.imgClose;
      AppCompatImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.imgPost;
      AppCompatImageView imgPost = ViewBindings.findChildViewById(rootView, id);
      if (imgPost == null) {
        break missingId;
      }

      id = R.id.rvCategory;
      RecyclerView rvCategory = ViewBindings.findChildViewById(rootView, id);
      if (rvCategory == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; this cast runs only after all six lookups succeed.
      return new BsdfPostEditorBinding((RelativeLayout) rootView, edtContent, edtTitle, imgClose,
          imgPost, rvCategory, tvTitle);
    }
    // Reached only via a break: if edtContent, edtTitle and imgClose resolve but imgPost does not,
    // id is imgPost's id here and the exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the bs_comment layout, whose root is a RelativeLayout, to typed fields: a send button, a
 * comment input, a list, a title, a login text and a nested placeholder binding. inflate builds
 * the tree and hands it to bind. bind looks up each child in order and throws a
 * NullPointerException naming the first id it cannot find. The root is returned by getRoot() and
 * is also stored as coordinator.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BsCommentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnSend;

  /**
   * Always the same object as the root, because bind assigns it from rootView without a lookup.
   */
  @NonNull
  public final RelativeLayout coordinator;

  @NonNull
  public final AppCompatEditText etComment;

  @NonNull
  public final RelativeLayout layoutComment;

  /**
   * A nested binding rather than a View, so the placeholder's own children are reached through
   * this field's members.
   */
  @NonNull
  public final PlaceHolderBinding layoutPlaceHolder;

  @NonNull
  public final RecyclerView rvComment;

  @NonNull
  public final CustomTextView tvCommentTitle;

  @NonNull
  public final CustomTextView tvLogin;

  private BsCommentBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatButton btnSend,
      @NonNull RelativeLayout coordinator, @NonNull AppCompatEditText etComment,
      @NonNull RelativeLayout layoutComment, @NonNull PlaceHolderBinding layoutPlaceHolder,
      @NonNull RecyclerView rvComment, @NonNull CustomTextView tvCommentTitle,
      @NonNull CustomTextView tvLogin) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.coordinator = coordinator;
    this.etComment = etComment;
    this.layoutComment = layoutComment;
    this.layoutPlaceHolder = layoutPlaceHolder;
    this.rvComment = rvComment;
    this.tvCommentTitle = tvCommentTitle;
    this.tvLogin = tvLogin;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only to get layout parameters, then attaches by hand so the returned
    // binding wraps this layout's root. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.bs_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsCommentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_send;
      AppCompatButton btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      // coordinator is the root itself, cast rather than looked up, so id is not updated here and
      // still holds R.id.btn_send. A root that is not a RelativeLayout throws a ClassCastException
      // at this line, before the remaining lookups run.
      RelativeLayout coordinator = (RelativeLayout) rootView;

      id = R.id.et_comment;
      AppCompatEditText etComment = ViewBindings.findChildViewById(rootView, id);
      if (etComment == null) {
        break missingId;
      }

      id = R.id.layout_comment;
      RelativeLayout layoutComment = ViewBindings.findChildViewById(rootView, id);
      if (layoutComment == null) {
        break missingId;
      }

      id = R.id.layout_place_holder;
      View layoutPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlaceHolder == null) {
        break missingId;
      }
      // Wraps the found view in PlaceHolderBinding. This call runs before rv_comment and the later
      // views are looked up, so anything it raises surfaces before their checks.
      PlaceHolderBinding binding_layoutPlaceHolder = PlaceHolderBinding.bind(layoutPlaceHolder);

      id = R.id.rv_comment;
      RecyclerView rvComment = ViewBindings.findChildViewById(rootView, id);
      if (rvComment == null) {
        break missingId;
      }

      id = R.id.tv_comment_title;
      CustomTextView tvCommentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentTitle == null) {
        break missingId;
      }

      id = R.id.tv_login;
      CustomTextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      return new BsCommentBinding((RelativeLayout) rootView, btnSend, coordinator, etComment,
          layoutComment, binding_layoutPlaceHolder, rvComment, tvCommentTitle, tvLogin);
    }
    // After a break, id names the first view that was not found; a layout without rv_comment, for
    // example, reports that id even though the placeholder was already bound.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

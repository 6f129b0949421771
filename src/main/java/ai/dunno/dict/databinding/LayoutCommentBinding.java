/*
 * Binds the layout_comment section: a RelativeLayout root, also exposed as layoutComment,
 * containing three buttons, a comment input, a RecyclerView of comments and two CustomTextView
 * labels. The inflate methods create the tree and call bind, which resolves the seven children by
 * id in order and then builds the binding in one step. Any missing child aborts the whole bind
 * with an exception naming that child's resource, so a caller never receives a partly filled
 * binding.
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

public final class LayoutCommentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnSend;

  @NonNull
  public final AppCompatButton btnShowMore;

  @NonNull
  public final AppCompatButton btnTopComment;

  @NonNull
  public final AppCompatEditText etComment;

  @NonNull
  public final RelativeLayout layoutComment;

  @NonNull
  public final RecyclerView rvComment;

  @NonNull
  public final CustomTextView tvCommentTitle;

  @NonNull
  public final CustomTextView tvLogin;

  /**
   * Parameter order matches the public fields; bind passes the same object as rootView and
   * layoutComment.
   */
  private LayoutCommentBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatButton btnSend,
      @NonNull AppCompatButton btnShowMore, @NonNull AppCompatButton btnTopComment,
      @NonNull AppCompatEditText etComment, @NonNull RelativeLayout layoutComment,
      @NonNull RecyclerView rvComment, @NonNull CustomTextView tvCommentTitle,
      @NonNull CustomTextView tvLogin) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.btnShowMore = btnShowMore;
    this.btnTopComment = btnTopComment;
    this.etComment = etComment;
    this.layoutComment = layoutComment;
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
  public static LayoutCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent, but attachment happens on the next line, so passing
    // attachToParent true with a null parent throws there.
    View root = inflater.inflate(R.layout.layout_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommentBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing, keeping its id for the error.
    int id;
    missingId: {
      // First lookup: if btn_send is absent nothing else is checked, and the message names
      // btn_send even when other children are missing too.
      id = R.id.btn_send;
      AppCompatButton btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.btn_show_more;
      AppCompatButton btnShowMore = ViewBindings.findChildViewById(rootView, id);
      if (btnShowMore == null) {
        break missingId;
      }

      id = R.id.btn_top_comment;
      AppCompatButton btnTopComment = ViewBindings.findChildViewById(rootView, id);
      if (btnTopComment == null) {
        break missingId;
      }

      id = R.id.et_comment;
      AppCompatEditText etComment = ViewBindings.findChildViewById(rootView, id);
      if (etComment == null) {
        break missingId;
      }

      // Not a lookup: the root is reused as layoutComment, so this step cannot trigger the
      // missing-view path, only a ClassCastException for a root that is not a RelativeLayout.
      RelativeLayout layoutComment = (RelativeLayout) rootView;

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

      return new LayoutCommentBinding((RelativeLayout) rootView, btnSend, btnShowMore,
          btnTopComment, etComment, layoutComment, rvComment, tvCommentTitle, tvLogin);
    }
    // Reached only through a break, when id holds the missing child's id; getResourceName expands
    // it into a full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the bsdf_reply_post layout: a comment field, a send image, a
 * loading progress bar, an inner RelativeLayout and a RecyclerView. Both inflate overloads build
 * the tree from that layout and pass its root to bind. bind looks each child up by id and builds
 * the binding only when all five exist. If a child is missing, bind throws a NullPointerException
 * naming the first id that failed, so callers never receive a binding with a null field.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BsdfReplyPostBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText edtComment;

  @NonNull
  public final AppCompatImageView imgSend;

  @NonNull
  public final ContentLoadingProgressBar pgLoadingComment;

  @NonNull
  public final RelativeLayout relativeParent;

  @NonNull
  public final RecyclerView rvReplyPost;

  private BsdfReplyPostBinding(@NonNull RelativeLayout rootView, @NonNull EditText edtComment,
      @NonNull AppCompatImageView imgSend, @NonNull ContentLoadingProgressBar pgLoadingComment,
      @NonNull RelativeLayout relativeParent, @NonNull RecyclerView rvReplyPost) {
    this.rootView = rootView;
    this.edtComment = edtComment;
    this.imgSend = imgSend;
    this.pgLoadingComment = pgLoadingComment;
    this.relativeParent = relativeParent;
    this.rvReplyPost = rvReplyPost;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsdfReplyPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the parent only supplies layout parameters, then calls
   * addView itself when asked; attachToParent true therefore needs a non-null parent. The
   * single-argument overload passes null and false, leaving the root detached.
   */
  @NonNull
  public static BsdfReplyPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bsdf_reply_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsdfReplyPostBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.edtComment;
      EditText edtComment = ViewBindings.findChildViewById(rootView, id);
      if (edtComment == null) {
        break missingId;
      }

      id = R.id.imgSend;
      AppCompatImageView imgSend = ViewBindings.findChildViewById(rootView, id);
      if (imgSend == null) {
        break missingId;
      }

      id = R.id.pgLoadingComment;
      ContentLoadingProgressBar pgLoadingComment = ViewBindings.findChildViewById(rootView, id);
      if (pgLoadingComment == null) {
        break missingId;
      }

      id = R.id.relativeParent;
      RelativeLayout relativeParent = ViewBindings.findChildViewById(rootView, id);
      if (relativeParent == null) {
        break missingId;
      }

      id = R.id.rvReplyPost;
      RecyclerView rvReplyPost = ViewBindings.findChildViewById(rootView, id);
      if (rvReplyPost == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded. The cast expects the layout's root to be a
      // RelativeLayout and throws ClassCastException otherwise.
      return new BsdfReplyPostBinding((RelativeLayout) rootView, edtComment, imgSend,
          pgLoadingComment, relativeParent, rvReplyPost);
    }
    // Example: with edtComment found but imgSend absent, id still holds R.id.imgSend, so the
    // message ends with that id's full name in package:id/imgSend form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

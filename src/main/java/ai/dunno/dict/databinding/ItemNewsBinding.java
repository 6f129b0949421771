/*
 * Binds the item_news layout to typed fields for its text views, images and nested
 * RelativeLayouts. inflate creates the tree and passes it to bind, which resolves six children by
 * ID in a fixed order, casts the root, resolves the title, and returns the binding or throws
 * naming the first ID that was not found. The root RelativeLayout is held twice: privately as
 * rootView_ for getRoot and publicly as rootView.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemNewsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView_;

  @NonNull
  public final RelativeLayout bottom;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final CircleImageView ivVideo;

  @NonNull
  public final TextView newsSrcTv;

  @NonNull
  public final TextView pubdateTv;

  @NonNull
  public final RelativeLayout relaContent;

  /**
   * Not a child lookup: bind fills it with the root itself cast to RelativeLayout, so it equals
   * getRoot().
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView titleFv;

  private ItemNewsBinding(@NonNull RelativeLayout rootView_, @NonNull RelativeLayout bottom,
      @NonNull ImageView imageView, @NonNull CircleImageView ivVideo,
      @NonNull TextView newsSrcTv, @NonNull TextView pubdateTv, @NonNull RelativeLayout relaContent,
      @NonNull RelativeLayout rootView, @NonNull TextView titleFv) {
    this.rootView_ = rootView_;
    this.bottom = bottom;
    this.imageView = imageView;
    this.ivVideo = ivVideo;
    this.newsSrcTv = newsSrcTv;
    this.pubdateTv = pubdateTv;
    this.relaContent = relaContent;
    this.rootView = rootView;
    this.titleFv = titleFv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ItemNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom;
      RelativeLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.iv_video;
      CircleImageView ivVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivVideo == null) {
        break missingId;
      }

      id = R.id.news_src_tv;
      TextView newsSrcTv = ViewBindings.findChildViewById(rootView, id);
      if (newsSrcTv == null) {
        break missingId;
      }

      id = R.id.pubdate_tv;
      TextView pubdateTv = ViewBindings.findChildViewById(rootView, id);
      if (pubdateTv == null) {
        break missingId;
      }

      id = R.id.rela_content;
      RelativeLayout relaContent = ViewBindings.findChildViewById(rootView, id);
      if (relaContent == null) {
        break missingId;
      }

      // The root is cast here rather than looked up, so this local and the first constructor
      // argument are the same object; a root of another type throws ClassCastException before
      // title_fv is checked.
      RelativeLayout rootView_ = (RelativeLayout) rootView;

      id = R.id.title_fv;
      TextView titleFv = ViewBindings.findChildViewById(rootView, id);
      if (titleFv == null) {
        break missingId;
      }

      // The names cross over: the cast rootView goes to the rootView_ parameter and the local
      // rootView_ goes to the rootView parameter, so both fields point to one view.
      return new ItemNewsBinding((RelativeLayout) rootView, bottom, imageView, ivVideo, newsSrcTv,
          pubdateTv, relaContent, rootView_, titleFv);
    }
    // Example: if bottom is absent, the first check breaks out and the message names bottom, and
    // none of the later lookups run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds layout_custom_text_view by inflating its content directly into a given parent and treating
 * that parent as the root. The four children, a RichInput, a send image, a tool RecyclerView and a
 * background TextView, are then resolved from the parent and held as final fields.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.RichInput;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutCustomTextViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RichInput edtInput;

  @NonNull
  public final AppCompatImageView imgSend;

  @NonNull
  public final RecyclerView rvTool;

  @NonNull
  public final TextView tvBackground;

  private LayoutCustomTextViewBinding(@NonNull View rootView, @NonNull RichInput edtInput,
      @NonNull AppCompatImageView imgSend, @NonNull RecyclerView rvTool,
      @NonNull TextView tvBackground) {
    this.rootView = rootView;
    this.edtInput = edtInput;
    this.imgSend = imgSend;
    this.rvTool = rvTool;
    this.tvBackground = tvBackground;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected before inflating, since the content is attached to it and it
    // becomes the root passed to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent; its return value is not
    // needed because bind starts from parent.
    inflater.inflate(R.layout.layout_custom_text_view, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutCustomTextViewBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing, keeping its id for the error.
    int id;
    missingId: {
      id = R.id.edtInput;
      RichInput edtInput = ViewBindings.findChildViewById(rootView, id);
      if (edtInput == null) {
        break missingId;
      }

      id = R.id.imgSend;
      AppCompatImageView imgSend = ViewBindings.findChildViewById(rootView, id);
      if (imgSend == null) {
        break missingId;
      }

      id = R.id.rvTool;
      RecyclerView rvTool = ViewBindings.findChildViewById(rootView, id);
      if (rvTool == null) {
        break missingId;
      }

      id = R.id.tvBackground;
      TextView tvBackground = ViewBindings.findChildViewById(rootView, id);
      if (tvBackground == null) {
        break missingId;
      }

      // rootView is stored uncast, so getRoot returns exactly the view given to bind, here the
      // parent.
      return new LayoutCustomTextViewBinding(rootView, edtInput, imgSend, rvTool, tvBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

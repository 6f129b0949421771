/*
 * Holds typed references to the four children of the df_font_size layout: a seek bar and three
 * CustomTextViews for accept, cancel and font size. inflate builds the layout and passes its root
 * to bind. bind finds each child by id, stops at the first one absent, and otherwise returns an
 * instance whose fields stay fixed for its lifetime. getRoot exposes the ConstraintLayout so the
 * caller can place the whole tree.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DfFontSizeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatSeekBar seekFontSize;

  @NonNull
  public final CustomTextView tvAccept;

  @NonNull
  public final CustomTextView tvCancel;

  @NonNull
  public final CustomTextView tvFontSize;

  private DfFontSizeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatSeekBar seekFontSize, @NonNull CustomTextView tvAccept,
      @NonNull CustomTextView tvCancel, @NonNull CustomTextView tvFontSize) {
    this.rootView = rootView;
    this.seekFontSize = seekFontSize;
    this.tvAccept = tvAccept;
    this.tvCancel = tvCancel;
    this.tvFontSize = tvFontSize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DfFontSizeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root carries only default layout parameters and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DfFontSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag stays false so that inflate returns the layout root itself; attaching is
    // done explicitly below only when asked.
    View root = inflater.inflate(R.layout.df_font_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DfFontSizeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups run in a fixed order with the seek bar first. When several views are absent, the
      // error names the earliest one, for example seekFontSize even if tvCancel is also gone.
      id = R.id.seekFontSize;
      AppCompatSeekBar seekFontSize = ViewBindings.findChildViewById(rootView, id);
      if (seekFontSize == null) {
        break missingId;
      }

      id = R.id.tvAccept;
      CustomTextView tvAccept = ViewBindings.findChildViewById(rootView, id);
      if (tvAccept == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      CustomTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvFontSize;
      CustomTextView tvFontSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFontSize == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException rather than
      // the missing-view error.
      return new DfFontSizeBinding((ConstraintLayout) rootView, seekFontSize, tvAccept, tvCancel,
          tvFontSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reporting a NullPointerException here makes a layout lacking a required id fail at bind
    // time, instead of leaving a null field for later code to trip over.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

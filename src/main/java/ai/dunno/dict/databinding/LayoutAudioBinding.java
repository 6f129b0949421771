/*
 * Binds the layout_audio player controls: a LinearLayout root that is also exposed as bottomLl,
 * plus two time labels, play/pause and skip buttons, a progress bar and a seek bar. inflate
 * creates the views and delegates to bind, which looks up each child by id in a fixed order and
 * builds the binding only when all seven are found. The binding keeps final references, so callers
 * reach each control directly instead of searching the tree again.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutAudioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomLl;

  @NonNull
  public final TextView currentTimeTv;

  @NonNull
  public final ImageButton playPauseBtn;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final ImageButton skipBackBtn;

  @NonNull
  public final ImageButton skipNextBtn;

  @NonNull
  public final TextView totalTimeTv;

  /**
   * Only called from bind after every child lookup has succeeded, which is why each field can be
   * marked non-null.
   */
  private LayoutAudioBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bottomLl,
      @NonNull TextView currentTimeTv, @NonNull ImageButton playPauseBtn,
      @NonNull ProgressBar progressBar, @NonNull AppCompatSeekBar seekBar,
      @NonNull ImageButton skipBackBtn, @NonNull ImageButton skipNextBtn,
      @NonNull TextView totalTimeTv) {
    this.rootView = rootView;
    this.bottomLl = bottomLl;
    this.currentTimeTv = currentTimeTv;
    this.playPauseBtn = playPauseBtn;
    this.progressBar = progressBar;
    this.seekBar = seekBar;
    this.skipBackBtn = skipBackBtn;
    this.skipNextBtn = skipNextBtn;
    this.totalTimeTv = totalTimeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the root afterwards keeps parent's layout
    // params on the root; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAudioBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing, keeping its id for the error.
    int id;
    missingId: {
      // The root itself serves as bottomLl, so this step never takes the missing-view path; a root
      // that is not a LinearLayout throws ClassCastException instead.
      LinearLayout bottomLl = (LinearLayout) rootView;

      // Lookups run in this order, so the error names the earliest missing one: for example with
      // play_pause_btn and seek_bar both absent, id is R.id.play_pause_btn when the break runs.
      id = R.id.current_time_tv;
      TextView currentTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (currentTimeTv == null) {
        break missingId;
      }

      id = R.id.play_pause_btn;
      ImageButton playPauseBtn = ViewBindings.findChildViewById(rootView, id);
      if (playPauseBtn == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      AppCompatSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.skip_back_btn;
      ImageButton skipBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (skipBackBtn == null) {
        break missingId;
      }

      id = R.id.skip_next_btn;
      ImageButton skipNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (skipNextBtn == null) {
        break missingId;
      }

      id = R.id.total_time_tv;
      TextView totalTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (totalTimeTv == null) {
        break missingId;
      }

      return new LayoutAudioBinding((LinearLayout) rootView, bottomLl, currentTimeTv, playPauseBtn,
          progressBar, seekBar, skipBackBtn, skipNextBtn, totalTimeTv);
    }
    // getResourceName turns the numeric id into its full resource name for the message; it throws
    // Resources.NotFoundException if the id is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Bundles the eighteen child views of the df_reminder_study layout into one object. They are a
 * CustomTextView title, a SwitchCompat, a notice text, five border views, and five tv/btn TextView
 * pairs sharing the names DayWeek, End, Folder, Number and Start. inflate creates the layout, and
 * bind resolves all eighteen by id in declaration order, failing on the first absent one. A single
 * constructor call then fills every final field. Callers read the fields directly, and getRoot
 * returns the ConstraintLayout that bind checked and cast.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DfReminderStudyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * border1 through border5 are typed as plain View, so only View methods are available on them
   * without a further cast.
   */
  @NonNull
  public final View border1;

  @NonNull
  public final View border2;

  @NonNull
  public final View border3;

  @NonNull
  public final View border4;

  @NonNull
  public final View border5;

  @NonNull
  public final TextView btnDayWeek;

  @NonNull
  public final TextView btnEnd;

  @NonNull
  public final TextView btnFolder;

  @NonNull
  public final TextView btnNumber;

  @NonNull
  public final TextView btnStart;

  @NonNull
  public final SwitchCompat swReminder;

  @NonNull
  public final TextView tvDayWeek;

  @NonNull
  public final TextView tvEnd;

  @NonNull
  public final TextView tvFolder;

  @NonNull
  public final TextView tvNotice;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final CustomTextView tvTitle;

  /**
   * Takes all eighteen children in the same order bind finds them. Most parameters share the type
   * TextView, so swapping two of them would compile and silently bind the wrong view to a field.
   * Parameter order here and argument order in bind must therefore change together.
   */
  private DfReminderStudyBinding(@NonNull ConstraintLayout rootView, @NonNull View border1,
      @NonNull View border2, @NonNull View border3, @NonNull View border4, @NonNull View border5,
      @NonNull TextView btnDayWeek, @NonNull TextView btnEnd, @NonNull TextView btnFolder,
      @NonNull TextView btnNumber, @NonNull TextView btnStart, @NonNull SwitchCompat swReminder,
      @NonNull TextView tvDayWeek, @NonNull TextView tvEnd, @NonNull TextView tvFolder,
      @NonNull TextView tvNotice, @NonNull TextView tvNumber, @NonNull TextView tvStart,
      @NonNull CustomTextView tvTitle) {
    this.rootView = rootView;
    this.border1 = border1;
    this.border2 = border2;
    this.border3 = border3;
    this.border4 = border4;
    this.border5 = border5;
    this.btnDayWeek = btnDayWeek;
    this.btnEnd = btnEnd;
    this.btnFolder = btnFolder;
    this.btnNumber = btnNumber;
    this.btnStart = btnStart;
    this.swReminder = swReminder;
    this.tvDayWeek = tvDayWeek;
    this.tvEnd = tvEnd;
    this.tvFolder = tvFolder;
    this.tvNotice = tvNotice;
    this.tvNumber = tvNumber;
    this.tvStart = tvStart;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DfReminderStudyBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets default layout parameters and is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DfReminderStudyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view equal to the layout root, which
    // bind needs both to search for children and to cast.
    View root = inflater.inflate(R.layout.df_reminder_study, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DfReminderStudyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Checks stop at the first absent id. For example, if border3 and tv_title were both
      // missing, the error names border3 and tv_title is never looked up.
      id = R.id.border1;
      View border1 = ViewBindings.findChildViewById(rootView, id);
      if (border1 == null) {
        break missingId;
      }

      id = R.id.border2;
      View border2 = ViewBindings.findChildViewById(rootView, id);
      if (border2 == null) {
        break missingId;
      }

      id = R.id.border3;
      View border3 = ViewBindings.findChildViewById(rootView, id);
      if (border3 == null) {
        break missingId;
      }

      id = R.id.border4;
      View border4 = ViewBindings.findChildViewById(rootView, id);
      if (border4 == null) {
        break missingId;
      }

      id = R.id.border5;
      View border5 = ViewBindings.findChildViewById(rootView, id);
      if (border5 == null) {
        break missingId;
      }

      id = R.id.btn_day_week;
      TextView btnDayWeek = ViewBindings.findChildViewById(rootView, id);
      if (btnDayWeek == null) {
        break missingId;
      }

      id = R.id.btn_end;
      TextView btnEnd = ViewBindings.findChildViewById(rootView, id);
      if (btnEnd == null) {
        break missingId;
      }

      id = R.id.btn_folder;
      TextView btnFolder = ViewBindings.findChildViewById(rootView, id);
      if (btnFolder == null) {
        break missingId;
      }

      id = R.id.btn_number;
      TextView btnNumber = ViewBindings.findChildViewById(rootView, id);
      if (btnNumber == null) {
        break missingId;
      }

      id = R.id.btn_start;
      TextView btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      // findChildViewById returns a generic type, so the cast to SwitchCompat happens at this
      // assignment. A view with this id but a different class throws ClassCastException here
      // instead of reaching the missing-view path.
      id = R.id.sw_reminder;
      SwitchCompat swReminder = ViewBindings.findChildViewById(rootView, id);
      if (swReminder == null) {
        break missingId;
      }

      id = R.id.tv_day_week;
      TextView tvDayWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvDayWeek == null) {
        break missingId;
      }

      id = R.id.tv_end;
      TextView tvEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvEnd == null) {
        break missingId;
      }

      id = R.id.tv_folder;
      TextView tvFolder = ViewBindings.findChildViewById(rootView, id);
      if (tvFolder == null) {
        break missingId;
      }

      id = R.id.tv_notice;
      TextView tvNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvNotice == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      id = R.id.tv_start;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tv_title;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly, and the root cast requires the
      // layout's top element to be a ConstraintLayout.
      return new DfReminderStudyBinding((ConstraintLayout) rootView, border1, border2, border3,
          border4, border5, btnDayWeek, btnEnd, btnFolder, btnNumber, btnStart, swReminder,
          tvDayWeek, tvEnd, tvFolder, tvNotice, tvNumber, tvStart, tvTitle);
    }
    // This line is reached only through a break, so id holds the first missing view's id, and
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

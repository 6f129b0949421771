/*
 * Binds the views of the activity_intro_hsk layout to typed final fields, so callers reach them
 * without repeated lookups. inflate builds the view tree from the layout and hands its root to
 * bind. bind looks up sixteen child views by id in a fixed order and passes them all to the
 * private constructor. A binding exists only once every view has been found; the first id that is
 * absent ends bind with a NullPointerException naming that id.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityIntroHskBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and handed out only through getRoot; bind fills it by
   * casting the root it is given to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is final and set once in the constructor, which bind calls only after
   * every lookup returned a view, so no field here is ever null in a built binding.
   */
  @NonNull
  public final LinearLayout adsView;

  @NonNull
  public final ConstraintLayout constrainToolbar;

  @NonNull
  public final NestedScrollView constraintContent;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final AppCompatImageView imgHistory;

  @NonNull
  public final AppCompatImageView imgPlaceHolder;

  @NonNull
  public final LinearLayout lnContent;

  @NonNull
  public final LinearLayout lnPlaceHolder;

  @NonNull
  public final NestedScrollView svPlaceHolder;

  @NonNull
  public final TableLayout tableIntro;

  @NonNull
  public final TextView tvExamName;

  @NonNull
  public final TextView tvPlaceHolder;

  @NonNull
  public final TextView tvPlaceHolderAction;

  @NonNull
  public final TextView tvRework;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvToolbar;

  /**
   * Only bind calls this, after every lookup has succeeded, so each argument is a found view of
   * the declared type.
   */
  private ActivityIntroHskBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout adsView,
      @NonNull ConstraintLayout constrainToolbar, @NonNull NestedScrollView constraintContent,
      @NonNull AppCompatImageView imgBack, @NonNull AppCompatImageView imgHistory,
      @NonNull AppCompatImageView imgPlaceHolder, @NonNull LinearLayout lnContent,
      @NonNull LinearLayout lnPlaceHolder, @NonNull NestedScrollView svPlaceHolder,
      @NonNull TableLayout tableIntro, @NonNull TextView tvExamName, @NonNull TextView tvPlaceHolder,
      @NonNull TextView tvPlaceHolderAction, @NonNull TextView tvRework,
      @NonNull TextView tvStart, @NonNull TextView tvToolbar) {
    this.rootView = rootView;
    this.adsView = adsView;
    this.constrainToolbar = constrainToolbar;
    this.constraintContent = constraintContent;
    this.imgBack = imgBack;
    this.imgHistory = imgHistory;
    this.imgPlaceHolder = imgPlaceHolder;
    this.lnContent = lnContent;
    this.lnPlaceHolder = lnPlaceHolder;
    this.svPlaceHolder = svPlaceHolder;
    this.tableIntro = tableIntro;
    this.tvExamName = tvExamName;
    this.tvPlaceHolder = tvPlaceHolder;
    this.tvPlaceHolderAction = tvPlaceHolderAction;
    this.tvRework = tvRework;
    this.tvStart = tvStart;
    this.tvToolbar = tvToolbar;
  }

  /**
   * Returns the root that inflate produced or that was passed to bind; showing or attaching it
   * shows every bound view, since they all sit beneath it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so the caller has to attach getRoot itself.
   */
  @NonNull
  public static ActivityIntroHskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIntroHskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false even when a parent is given: the parent only supplies layout params here,
    // adding happens in the step below, and bind receives the fresh root either way.
    View root = inflater.inflate(R.layout.activity_intro_hsk, parent, false);
    // A true attachToParent needs a non-null parent, because parent is dereferenced on the next
    // line.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run in declaration order and stop at the first miss. For example, if imgBack and
   * tvStart are both absent, the error names only imgBack, because the check for tvStart never
   * runs.
   */
  @NonNull
  public static ActivityIntroHskBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // id is reassigned before each lookup, so when the block is left early it holds exactly the
      // id that failed.
      id = R.id.adsView;
      LinearLayout adsView = ViewBindings.findChildViewById(rootView, id);
      if (adsView == null) {
        break missingId;
      }

      id = R.id.constrainToolbar;
      ConstraintLayout constrainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (constrainToolbar == null) {
        break missingId;
      }

      id = R.id.constraintContent;
      NestedScrollView constraintContent = ViewBindings.findChildViewById(rootView, id);
      if (constraintContent == null) {
        break missingId;
      }

      id = R.id.imgBack;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imgHistory;
      AppCompatImageView imgHistory = ViewBindings.findChildViewById(rootView, id);
      if (imgHistory == null) {
        break missingId;
      }

      id = R.id.imgPlaceHolder;
      AppCompatImageView imgPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (imgPlaceHolder == null) {
        break missingId;
      }

      id = R.id.lnContent;
      LinearLayout lnContent = ViewBindings.findChildViewById(rootView, id);
      if (lnContent == null) {
        break missingId;
      }

      id = R.id.lnPlaceHolder;
      LinearLayout lnPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (lnPlaceHolder == null) {
        break missingId;
      }

      id = R.id.svPlaceHolder;
      NestedScrollView svPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (svPlaceHolder == null) {
        break missingId;
      }

      id = R.id.tableIntro;
      TableLayout tableIntro = ViewBindings.findChildViewById(rootView, id);
      if (tableIntro == null) {
        break missingId;
      }

      id = R.id.tvExamName;
      TextView tvExamName = ViewBindings.findChildViewById(rootView, id);
      if (tvExamName == null) {
        break missingId;
      }

      id = R.id.tvPlaceHolder;
      TextView tvPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceHolder == null) {
        break missingId;
      }

      id = R.id.tvPlaceHolderAction;
      TextView tvPlaceHolderAction = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceHolderAction == null) {
        break missingId;
      }

      id = R.id.tvRework;
      TextView tvRework = ViewBindings.findChildViewById(rootView, id);
      if (tvRework == null) {
        break missingId;
      }

      id = R.id.tvStart;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tvToolbar;
      TextView tvToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbar == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned views; the cast needs rootView to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new ActivityIntroHskBinding((ConstraintLayout) rootView, adsView, constrainToolbar,
          constraintContent, imgBack, imgHistory, imgPlaceHolder, lnContent, lnPlaceHolder,
          svPlaceHolder, tableIntro, tvExamName, tvPlaceHolder, tvPlaceHolderAction, tvRework,
          tvStart, tvToolbar);
    }
    // Turns the numeric id into its resource name so the message is readable; getResourceName
    // throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

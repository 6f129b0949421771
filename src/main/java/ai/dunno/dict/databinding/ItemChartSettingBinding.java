/*
 * Holds typed references to the views of the item_chart_setting layout, so callers can reach a
 * line chart, a fire image, five guidelines, a divider and twenty text views without repeated
 * lookups. inflate builds the layout and hands its root to bind. bind looks up every required
 * child by ID, in the same order the fields are declared. It then either constructs the holder
 * with all of them or throws, naming the first ID it could not find. Beyond these final references
 * the object keeps no state, so each instance stays tied to the one view tree it was bound from.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;

public final class ItemChartSettingBinding implements ViewBinding {
  /**
   * The layout's top-level view, kept private and exposed through getRoot. bind casts the view it
   * receives to ConstraintLayout, so a root of any other type fails at that cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under the ID div_right. Field names are the camelCase form of their IDs, so search the
   * layout XML by the underscored spelling.
   */
  @NonNull
  public final View divRight;

  /**
   * Bound from the ID guideline30_1, not guideline301. guideline302 likewise comes from
   * guideline30_2, while guideline5 to guideline7 keep the same spelling as their IDs.
   */
  @NonNull
  public final Guideline guideline301;

  @NonNull
  public final Guideline guideline302;

  @NonNull
  public final Guideline guideline5;

  @NonNull
  public final Guideline guideline6;

  @NonNull
  public final Guideline guideline7;

  @NonNull
  public final AppCompatImageView imgFire;

  /**
   * The charting library's LineChart. This holder only finds it, so entries, axes and styling must
   * be set by whoever uses the binding.
   */
  @NonNull
  public final LineChart lineChart;

  /**
   * This field and the nineteen TextView fields after it have IDs that match their names exactly.
   * They are declared, and checked in bind, in alphabetical order.
   */
  @NonNull
  public final TextView tvDontKnowCount;

  @NonNull
  public final TextView tvExampleCount;

  @NonNull
  public final TextView tvExampleCountLabel;

  @NonNull
  public final TextView tvFavoriteCount;

  @NonNull
  public final TextView tvFavoriteLabel;

  @NonNull
  public final TextView tvGrammarCount;

  @NonNull
  public final TextView tvGrammarCountLabel;

  @NonNull
  public final TextView tvLabelDontKnow;

  @NonNull
  public final TextView tvLabelNotSure;

  @NonNull
  public final TextView tvLabelRemember;

  @NonNull
  public final TextView tvMemorizeLabel;

  @NonNull
  public final TextView tvNotSureCount;

  @NonNull
  public final TextView tvRememberCount;

  @NonNull
  public final TextView tvStateLabel;

  @NonNull
  public final TextView tvStreak;

  @NonNull
  public final TextView tvStreakValue;

  @NonNull
  public final TextView tvTimeCount;

  @NonNull
  public final TextView tvTimeLabel;

  @NonNull
  public final TextView tvWordCount;

  @NonNull
  public final TextView tvWordCountLabel;

  /**
   * Private, so an instance can only come from bind, which has already proved all 29 arguments
   * non-null. Argument order must match the call in bind exactly: twenty of them share the type
   * TextView and five share Guideline, so a swap would still compile and silently wire the wrong
   * view.
   */
  private ItemChartSettingBinding(@NonNull ConstraintLayout rootView, @NonNull View divRight,
      @NonNull Guideline guideline301, @NonNull Guideline guideline302,
      @NonNull Guideline guideline5, @NonNull Guideline guideline6, @NonNull Guideline guideline7,
      @NonNull AppCompatImageView imgFire, @NonNull LineChart lineChart,
      @NonNull TextView tvDontKnowCount, @NonNull TextView tvExampleCount,
      @NonNull TextView tvExampleCountLabel, @NonNull TextView tvFavoriteCount,
      @NonNull TextView tvFavoriteLabel, @NonNull TextView tvGrammarCount,
      @NonNull TextView tvGrammarCountLabel, @NonNull TextView tvLabelDontKnow,
      @NonNull TextView tvLabelNotSure, @NonNull TextView tvLabelRemember,
      @NonNull TextView tvMemorizeLabel, @NonNull TextView tvNotSureCount,
      @NonNull TextView tvRememberCount, @NonNull TextView tvStateLabel, @NonNull TextView tvStreak,
      @NonNull TextView tvStreakValue, @NonNull TextView tvTimeCount, @NonNull TextView tvTimeLabel,
      @NonNull TextView tvWordCount, @NonNull TextView tvWordCountLabel) {
    this.rootView = rootView;
    this.divRight = divRight;
    this.guideline301 = guideline301;
    this.guideline302 = guideline302;
    this.guideline5 = guideline5;
    this.guideline6 = guideline6;
    this.guideline7 = guideline7;
    this.imgFire = imgFire;
    this.lineChart = lineChart;
    this.tvDontKnowCount = tvDontKnowCount;
    this.tvExampleCount = tvExampleCount;
    this.tvExampleCountLabel = tvExampleCountLabel;
    this.tvFavoriteCount = tvFavoriteCount;
    this.tvFavoriteLabel = tvFavoriteLabel;
    this.tvGrammarCount = tvGrammarCount;
    this.tvGrammarCountLabel = tvGrammarCountLabel;
    this.tvLabelDontKnow = tvLabelDontKnow;
    this.tvLabelNotSure = tvLabelNotSure;
    this.tvLabelRemember = tvLabelRemember;
    this.tvMemorizeLabel = tvMemorizeLabel;
    this.tvNotSureCount = tvNotSureCount;
    this.tvRememberCount = tvRememberCount;
    this.tvStateLabel = tvStateLabel;
    this.tvStreak = tvStreak;
    this.tvStreakValue = tvStreakValue;
    this.tvTimeCount = tvTimeCount;
    this.tvTimeLabel = tvTimeLabel;
    this.tvWordCount = tvWordCount;
    this.tvWordCountLabel = tvWordCountLabel;
  }

  /**
   * Returns the same view that bind received, so it can be added to a container or handed on as
   * the layout's content.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout_ attributes on the root get no container-specific layout
   * params. Use the three-argument form when the view is going into a known ViewGroup.
   */
  @NonNull
  public static ItemChartSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static ItemChartSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning this layout's own root rather than parent, and bind
    // needs that root. parent is still used to build matching layout params, and attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.item_chart_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Returns only when every lookup succeeds. For example, if imgFire is absent, the seven earlier
   * lookups pass, id holds R.id.imgFire at the break, and the exception names that ID.
   */
  @NonNull
  public static ItemChartSettingBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID for the error message.
    int id;
    // Any break jumps past the return to the error code below, with id still set to the lookup
    // that failed. The block cannot end without a break, because it finishes with return.
    missingId: {
      // id is assigned before each lookup so that, on failure, it already names the view being
      // sought.
      id = R.id.div_right;
      // findChildViewById searches under rootView and returns null when no view has this ID, which
      // is the case each null check guards.
      View divRight = ViewBindings.findChildViewById(rootView, id);
      if (divRight == null) {
        break missingId;
      }

      id = R.id.guideline30_1;
      Guideline guideline301 = ViewBindings.findChildViewById(rootView, id);
      if (guideline301 == null) {
        break missingId;
      }

      id = R.id.guideline30_2;
      Guideline guideline302 = ViewBindings.findChildViewById(rootView, id);
      if (guideline302 == null) {
        break missingId;
      }

      id = R.id.guideline5;
      Guideline guideline5 = ViewBindings.findChildViewById(rootView, id);
      if (guideline5 == null) {
        break missingId;
      }

      id = R.id.guideline6;
      Guideline guideline6 = ViewBindings.findChildViewById(rootView, id);
      if (guideline6 == null) {
        break missingId;
      }

      id = R.id.guideline7;
      Guideline guideline7 = ViewBindings.findChildViewById(rootView, id);
      if (guideline7 == null) {
        break missingId;
      }

      id = R.id.imgFire;
      AppCompatImageView imgFire = ViewBindings.findChildViewById(rootView, id);
      if (imgFire == null) {
        break missingId;
      }

      id = R.id.lineChart;
      LineChart lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      id = R.id.tvDontKnowCount;
      TextView tvDontKnowCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDontKnowCount == null) {
        break missingId;
      }

      id = R.id.tvExampleCount;
      TextView tvExampleCount = ViewBindings.findChildViewById(rootView, id);
      if (tvExampleCount == null) {
        break missingId;
      }

      id = R.id.tvExampleCountLabel;
      TextView tvExampleCountLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvExampleCountLabel == null) {
        break missingId;
      }

      id = R.id.tvFavoriteCount;
      TextView tvFavoriteCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFavoriteCount == null) {
        break missingId;
      }

      id = R.id.tvFavoriteLabel;
      TextView tvFavoriteLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvFavoriteLabel == null) {
        break missingId;
      }

      id = R.id.tvGrammarCount;
      TextView tvGrammarCount = ViewBindings.findChildViewById(rootView, id);
      if (tvGrammarCount == null) {
        break missingId;
      }

      id = R.id.tvGrammarCountLabel;
      TextView tvGrammarCountLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvGrammarCountLabel == null) {
        break missingId;
      }

      id = R.id.tvLabelDontKnow;
      TextView tvLabelDontKnow = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelDontKnow == null) {
        break missingId;
      }

      id = R.id.tvLabelNotSure;
      TextView tvLabelNotSure = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelNotSure == null) {
        break missingId;
      }

      id = R.id.tvLabelRemember;
      TextView tvLabelRemember = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelRemember == null) {
        break missingId;
      }

      id = R.id.tvMemorizeLabel;
      TextView tvMemorizeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvMemorizeLabel == null) {
        break missingId;
      }

      id = R.id.tvNotSureCount;
      TextView tvNotSureCount = ViewBindings.findChildViewById(rootView, id);
      if (tvNotSureCount == null) {
        break missingId;
      }

      id = R.id.tvRememberCount;
      TextView tvRememberCount = ViewBindings.findChildViewById(rootView, id);
      if (tvRememberCount == null) {
        break missingId;
      }

      id = R.id.tvStateLabel;
      TextView tvStateLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvStateLabel == null) {
        break missingId;
      }

      id = R.id.tvStreak;
      TextView tvStreak = ViewBindings.findChildViewById(rootView, id);
      if (tvStreak == null) {
        break missingId;
      }

      id = R.id.tvStreakValue;
      TextView tvStreakValue = ViewBindings.findChildViewById(rootView, id);
      if (tvStreakValue == null) {
        break missingId;
      }

      id = R.id.tvTimeCount;
      TextView tvTimeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeCount == null) {
        break missingId;
      }

      id = R.id.tvTimeLabel;
      TextView tvTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeLabel == null) {
        break missingId;
      }

      id = R.id.tvWordCount;
      TextView tvWordCount = ViewBindings.findChildViewById(rootView, id);
      if (tvWordCount == null) {
        break missingId;
      }

      id = R.id.tvWordCountLabel;
      TextView tvWordCountLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvWordCountLabel == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout. It runs only
      // after every lookup has passed, so a missing view is always reported before a wrong root
      // type.
      return new ItemChartSettingBinding((ConstraintLayout) rootView, divRight, guideline301,
          guideline302, guideline5, guideline6, guideline7, imgFire, lineChart, tvDontKnowCount,
          tvExampleCount, tvExampleCountLabel, tvFavoriteCount, tvFavoriteLabel, tvGrammarCount,
          tvGrammarCountLabel, tvLabelDontKnow, tvLabelNotSure, tvLabelRemember, tvMemorizeLabel,
          tvNotSureCount, tvRememberCount, tvStateLabel, tvStreak, tvStreakValue, tvTimeCount,
          tvTimeLabel, tvWordCount, tvWordCountLabel);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message shows a
    // readable ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning null, so a caller never receives a partly bound holder.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

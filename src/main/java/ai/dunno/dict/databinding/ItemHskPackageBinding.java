/*
 * Binds the package item layout, whose LinearLayout root contains a CardView, a lock image, a
 * nested linear layout, a progress bar and three text views. The inflate methods create the layout
 * from R.layout.item_hsk_package and forward the root to bind. Bind resolves all seven children in
 * a fixed order. It builds the binding only when every lookup succeeds, and otherwise throws with
 * the name of the first id that is absent. The private constructor only stores what bind found, so
 * each public field points into the same view tree as getRoot.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemHskPackageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardMainContent;

  @NonNull
  public final AppCompatImageView imgLock;

  @NonNull
  public final LinearLayout lnLevelColor;

  @NonNull
  public final ProgressBar pgExam;

  @NonNull
  public final TextView tvDownloadState;

  @NonNull
  public final TextView tvHSKName;

  @NonNull
  public final TextView tvProgress;

  /**
   * Takes the root and all seven children already resolved; nothing here checks them, so bind is
   * what guarantees none is null.
   */
  private ItemHskPackageBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardMainContent, @NonNull AppCompatImageView imgLock,
      @NonNull LinearLayout lnLevelColor, @NonNull ProgressBar pgExam,
      @NonNull TextView tvDownloadState, @NonNull TextView tvHSKName,
      @NonNull TextView tvProgress) {
    this.rootView = rootView;
    this.cardMainContent = cardMainContent;
    this.imgLock = imgLock;
    this.lnLevelColor = lnLevelColor;
    this.pgExam = pgExam;
    this.tvDownloadState = tvDownloadState;
    this.tvHSKName = tvHSKName;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that was inflated or passed to bind, which is the view a caller
    // adds to a container or returns from an adapter.
    return rootView;
  }

  @NonNull
  public static ItemHskPackageBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attach set to false; the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHskPackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; when attachToParent is true the root is added in the next step,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_hsk_package, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHskPackageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is not found.
    int id;
    // The labelled block lets any failed lookup jump straight to the error path with id still set
    // to the view that failed.
    missingId: {
      // The layout id card_main_content is what is searched for, while the field holding the
      // result is named cardMainContent; only the id has to match the layout.
      id = R.id.card_main_content;
      CardView cardMainContent = ViewBindings.findChildViewById(rootView, id);
      if (cardMainContent == null) {
        break missingId;
      }

      id = R.id.imgLock;
      // The lookup is typed as AppCompatImageView, so the view with this id must be that type or a
      // subclass for the assignment to hold.
      AppCompatImageView imgLock = ViewBindings.findChildViewById(rootView, id);
      if (imgLock == null) {
        break missingId;
      }

      id = R.id.lnLevelColor;
      LinearLayout lnLevelColor = ViewBindings.findChildViewById(rootView, id);
      if (lnLevelColor == null) {
        break missingId;
      }

      id = R.id.pgExam;
      ProgressBar pgExam = ViewBindings.findChildViewById(rootView, id);
      if (pgExam == null) {
        break missingId;
      }

      id = R.id.tvDownloadState;
      TextView tvDownloadState = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadState == null) {
        break missingId;
      }

      id = R.id.tvHSKName;
      TextView tvHSKName = ViewBindings.findChildViewById(rootView, id);
      if (tvHSKName == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      // All seven lookups passed, so the cast of the root to LinearLayout is the last thing that
      // can fail before construction.
      return new ItemHskPackageBinding((LinearLayout) rootView, cardMainContent, imgLock,
          lnLevelColor, pgExam, tvDownloadState, tvHSKName, tvProgress);
    }
    // Converts the id recorded before the break into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

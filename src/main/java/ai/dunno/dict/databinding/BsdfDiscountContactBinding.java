/*
 * Binds the bsdf_discount_contact layout, a ConstraintLayout root holding an image, three
 * LinearLayout rows and four TextViews. Both inflate overloads produce the tree and send its root
 * through bind. bind checks the eight children in declaration order, then either returns a binding
 * whose public fields stay fixed for its lifetime or throws with the resource name of the first
 * missing id.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BsdfDiscountContactBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageView6;

  /**
   * The lookup in bind assigns its result to this declared type, so the view with this id must be
   * a LinearLayout or the assignment fails with ClassCastException; the same holds for the other
   * two rows.
   */
  @NonNull
  public final LinearLayout layoutEmail;

  @NonNull
  public final LinearLayout layoutMessenger;

  @NonNull
  public final LinearLayout layoutPhone;

  @NonNull
  public final TextView tvCopy;

  @NonNull
  public final TextView tvCountLabelDetail;

  @NonNull
  public final TextView tvHelp;

  @NonNull
  public final TextView tvLabel;

  /**
   * Private so instances exist only after bind has confirmed all eight views; it stores the
   * references without further checks.
   */
  private BsdfDiscountContactBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageView6, @NonNull LinearLayout layoutEmail,
      @NonNull LinearLayout layoutMessenger, @NonNull LinearLayout layoutPhone,
      @NonNull TextView tvCopy, @NonNull TextView tvCountLabelDetail, @NonNull TextView tvHelp,
      @NonNull TextView tvLabel) {
    this.rootView = rootView;
    this.imageView6 = imageView6;
    this.layoutEmail = layoutEmail;
    this.layoutMessenger = layoutMessenger;
    this.layoutPhone = layoutPhone;
    this.tvCopy = tvCopy;
    this.tvCountLabelDetail = tvCountLabelDetail;
    this.tvHelp = tvHelp;
    this.tvLabel = tvLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsdfDiscountContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so nothing is added to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsdfDiscountContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns the layout root rather than parent; the manual addView
    // below then attaches it.
    View root = inflater.inflate(R.layout.bsdf_discount_contact, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsdfDiscountContactBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // Each break leaves this block early and skips the return, landing on the throw with id set to
    // the id that failed.
    missingId: {
      id = R.id.imageView6;
      AppCompatImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      // The resource ids use underscores while the fields are camelCase; the link between them
      // exists only in these lookups, so renaming an id requires changing it here too.
      id = R.id.layout_email;
      LinearLayout layoutEmail = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmail == null) {
        break missingId;
      }

      id = R.id.layout_messenger;
      LinearLayout layoutMessenger = ViewBindings.findChildViewById(rootView, id);
      if (layoutMessenger == null) {
        break missingId;
      }

      id = R.id.layout_phone;
      LinearLayout layoutPhone = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhone == null) {
        break missingId;
      }

      id = R.id.tvCopy;
      TextView tvCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvCopy == null) {
        break missingId;
      }

      id = R.id.tvCountLabelDetail;
      TextView tvCountLabelDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvCountLabelDetail == null) {
        break missingId;
      }

      id = R.id.tvHelp;
      TextView tvHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvHelp == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the root cast happens last.
      return new BsdfDiscountContactBinding((ConstraintLayout) rootView, imageView6, layoutEmail,
          layoutMessenger, layoutPhone, tvCopy, tvCountLabelDetail, tvHelp, tvLabel);
    }
    // For example, if tvHelp alone is absent, the six lookups before it pass, tvLabel is never
    // checked, and the message ends in :id/tvHelp.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the activity_sign_in layout so callers avoid repeated id
 * lookups and casts. Both inflate overloads build the view tree from that layout and pass its root
 * to bind. bind looks up each required child by id in a fixed order and constructs the holder only
 * once all of them are found. The first lookup that comes back null stops the search and raises a
 * NullPointerException naming that id, so every field of an existing holder is non-null. The root
 * must be a ConstraintLayout, because bind casts it to that type.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot(). Every view field is
 * public final and set once in the constructor, so a binding never changes which views it points
 * to after bind returns.
 */
public final class ActivitySignInBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot(), which returns it with its concrete
   * ConstraintLayout type rather than plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomTextView btnCreateAccount;

  @NonNull
  public final CustomTextView btnSignIn;

  @NonNull
  public final CustomTextView btnSignInApple;

  @NonNull
  public final CustomTextView btnSignUp;

  @NonNull
  public final CustomTextView btnSigninGoogle;

  @NonNull
  public final CardView cardSignIn;

  @NonNull
  public final CardView cardSignUp;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final TextInputEditText edtEmail;

  @NonNull
  public final TextInputEditText edtPassword;

  @NonNull
  public final TextInputEditText edtSignupConfirmPassword;

  @NonNull
  public final TextInputEditText edtSignupEmail;

  @NonNull
  public final TextInputEditText edtSignupName;

  @NonNull
  public final TextInputEditText edtSignupPassword;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final RoundedImageView ivHanzii;

  @NonNull
  public final RelativeLayout layoutAccount;

  @NonNull
  public final RelativeLayout layoutCloud;

  @NonNull
  public final FrameLayout layoutProgress;

  @NonNull
  public final RelativeLayout layoutTemp;

  @NonNull
  public final CustomTextView tvBottomHint;

  @NonNull
  public final CustomTextView tvEmailError;

  @NonNull
  public final CustomTextView tvIAgreeWithBlahBlah;

  @NonNull
  public final CustomTextView tvNeedToAgree;

  @NonNull
  public final CustomTextView tvPasswordError;

  @NonNull
  public final CustomTextView tvSignupConfirmPasswordError;

  @NonNull
  public final CustomTextView tvSignupEmailError;

  @NonNull
  public final CustomTextView tvSignupNameError;

  @NonNull
  public final CustomTextView tvSignupPasswordError;

  /**
   * The six fields typed as plain View accept any widget class under their ids, so the layout may
   * change the kind of view used there without breaking bind.
   */
  @NonNull
  public final View viewEmail;

  @NonNull
  public final View viewPassword;

  @NonNull
  public final View viewSignupConfirmPassword;

  @NonNull
  public final View viewSignupEmail;

  @NonNull
  public final View viewSignupName;

  @NonNull
  public final View viewSignupPassword;

  /**
   * Private, so instances come only from bind. Many neighbouring parameters share a type (five
   * CustomTextView buttons in a row), so swapping two arguments would compile and quietly mix up
   * the fields.
   */
  private ActivitySignInBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomTextView btnCreateAccount, @NonNull CustomTextView btnSignIn,
      @NonNull CustomTextView btnSignInApple, @NonNull CustomTextView btnSignUp,
      @NonNull CustomTextView btnSigninGoogle, @NonNull CardView cardSignIn,
      @NonNull CardView cardSignUp, @NonNull CheckBox checkbox,
      @NonNull TextInputEditText edtEmail, @NonNull TextInputEditText edtPassword,
      @NonNull TextInputEditText edtSignupConfirmPassword,
      @NonNull TextInputEditText edtSignupEmail, @NonNull TextInputEditText edtSignupName,
      @NonNull TextInputEditText edtSignupPassword, @NonNull AppCompatImageView ivBack,
      @NonNull RoundedImageView ivHanzii, @NonNull RelativeLayout layoutAccount,
      @NonNull RelativeLayout layoutCloud, @NonNull FrameLayout layoutProgress,
      @NonNull RelativeLayout layoutTemp, @NonNull CustomTextView tvBottomHint,
      @NonNull CustomTextView tvEmailError, @NonNull CustomTextView tvIAgreeWithBlahBlah,
      @NonNull CustomTextView tvNeedToAgree, @NonNull CustomTextView tvPasswordError,
      @NonNull CustomTextView tvSignupConfirmPasswordError,
      @NonNull CustomTextView tvSignupEmailError, @NonNull CustomTextView tvSignupNameError,
      @NonNull CustomTextView tvSignupPasswordError, @NonNull View viewEmail,
      @NonNull View viewPassword, @NonNull View viewSignupConfirmPassword,
      @NonNull View viewSignupEmail, @NonNull View viewSignupName,
      @NonNull View viewSignupPassword) {
    // Plain assignments with no checks; the non-null guarantee rests entirely on bind having
    // rejected nulls before calling here.
    this.rootView = rootView;
    this.btnCreateAccount = btnCreateAccount;
    this.btnSignIn = btnSignIn;
    this.btnSignInApple = btnSignInApple;
    this.btnSignUp = btnSignUp;
    this.btnSigninGoogle = btnSigninGoogle;
    this.cardSignIn = cardSignIn;
    this.cardSignUp = cardSignUp;
    this.checkbox = checkbox;
    this.edtEmail = edtEmail;
    this.edtPassword = edtPassword;
    this.edtSignupConfirmPassword = edtSignupConfirmPassword;
    this.edtSignupEmail = edtSignupEmail;
    this.edtSignupName = edtSignupName;
    this.edtSignupPassword = edtSignupPassword;
    this.ivBack = ivBack;
    this.ivHanzii = ivHanzii;
    this.layoutAccount = layoutAccount;
    this.layoutCloud = layoutCloud;
    this.layoutProgress = layoutProgress;
    this.layoutTemp = layoutTemp;
    this.tvBottomHint = tvBottomHint;
    this.tvEmailError = tvEmailError;
    this.tvIAgreeWithBlahBlah = tvIAgreeWithBlahBlah;
    this.tvNeedToAgree = tvNeedToAgree;
    this.tvPasswordError = tvPasswordError;
    this.tvSignupConfirmPasswordError = tvSignupConfirmPasswordError;
    this.tvSignupEmailError = tvSignupEmailError;
    this.tvSignupNameError = tvSignupNameError;
    this.tvSignupPasswordError = tvSignupPasswordError;
    this.viewEmail = viewEmail;
    this.viewPassword = viewPassword;
    this.viewSignupConfirmPassword = viewSignupConfirmPassword;
    this.viewSignupEmail = viewSignupEmail;
    this.viewSignupName = viewSignupName;
    this.viewSignupPassword = viewSignupPassword;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object bind received as rootView rather than inflating again, so repeated
    // calls give the same view.
    return rootView;
  }

  @NonNull
  public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for no parent and no attaching; with a null parent, LayoutInflater does not apply
    // the root element's layout attributes against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the inflater can build layout parameters for the root, but always with
    // attach false. Attaching is done separately below, so the returned binding wraps this
    // layout's root and not the parent.
    View root = inflater.inflate(R.layout.activity_sign_in, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws; the @Nullable on
    // parent holds only for the false case.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, the root may already have been added to parent by the step above.
    return bind(root);
  }

  @NonNull
  public static ActivitySignInBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // A labeled block used as a forward jump: each failed lookup breaks to the code after the
    // block, where id still holds the value set just before that lookup. A run that finds every
    // view never gets there, because the block ends in a return.
    missingId: {
      // id is assigned before each lookup instead of being passed inline, because it is the
      // variable read after a break. Example: if btn_create_account is found but btn_sign_in is
      // not, id equals R.id.btn_sign_in at the break, the message names that id, and the remaining
      // thirty-three lookups are skipped.
      id = R.id.btn_create_account;
      // findChildViewById searches the views below rootView and returns the result as the
      // requested type. That cast is unchecked, so a view of another class under this id fails
      // with a ClassCastException at this assignment instead of producing the missing-view
      // message.
      CustomTextView btnCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateAccount == null) {
        break missingId;
      }

      id = R.id.btn_sign_in;
      CustomTextView btnSignIn = ViewBindings.findChildViewById(rootView, id);
      if (btnSignIn == null) {
        break missingId;
      }

      id = R.id.btn_sign_in_apple;
      CustomTextView btnSignInApple = ViewBindings.findChildViewById(rootView, id);
      if (btnSignInApple == null) {
        break missingId;
      }

      id = R.id.btn_sign_up;
      CustomTextView btnSignUp = ViewBindings.findChildViewById(rootView, id);
      if (btnSignUp == null) {
        break missingId;
      }

      id = R.id.btn_signin_google;
      CustomTextView btnSigninGoogle = ViewBindings.findChildViewById(rootView, id);
      if (btnSigninGoogle == null) {
        break missingId;
      }

      // These ids are camelCase while most others are snake_case; each R.id name must match the
      // layout exactly, so renaming one side needs the other changed too.
      id = R.id.cardSignIn;
      CardView cardSignIn = ViewBindings.findChildViewById(rootView, id);
      if (cardSignIn == null) {
        break missingId;
      }

      id = R.id.cardSignUp;
      CardView cardSignUp = ViewBindings.findChildViewById(rootView, id);
      if (cardSignUp == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.edt_email;
      TextInputEditText edtEmail = ViewBindings.findChildViewById(rootView, id);
      if (edtEmail == null) {
        break missingId;
      }

      id = R.id.edt_password;
      TextInputEditText edtPassword = ViewBindings.findChildViewById(rootView, id);
      if (edtPassword == null) {
        break missingId;
      }

      id = R.id.edt_signup_confirm_password;
      TextInputEditText edtSignupConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (edtSignupConfirmPassword == null) {
        break missingId;
      }

      id = R.id.edt_signup_email;
      TextInputEditText edtSignupEmail = ViewBindings.findChildViewById(rootView, id);
      if (edtSignupEmail == null) {
        break missingId;
      }

      id = R.id.edt_signup_name;
      TextInputEditText edtSignupName = ViewBindings.findChildViewById(rootView, id);
      if (edtSignupName == null) {
        break missingId;
      }

      id = R.id.edt_signup_password;
      TextInputEditText edtSignupPassword = ViewBindings.findChildViewById(rootView, id);
      if (edtSignupPassword == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivHanzii;
      RoundedImageView ivHanzii = ViewBindings.findChildViewById(rootView, id);
      if (ivHanzii == null) {
        break missingId;
      }

      id = R.id.layout_account;
      RelativeLayout layoutAccount = ViewBindings.findChildViewById(rootView, id);
      if (layoutAccount == null) {
        break missingId;
      }

      id = R.id.layout_cloud;
      RelativeLayout layoutCloud = ViewBindings.findChildViewById(rootView, id);
      if (layoutCloud == null) {
        break missingId;
      }

      id = R.id.layoutProgress;
      FrameLayout layoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = R.id.layoutTemp;
      RelativeLayout layoutTemp = ViewBindings.findChildViewById(rootView, id);
      if (layoutTemp == null) {
        break missingId;
      }

      id = R.id.tvBottomHint;
      CustomTextView tvBottomHint = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomHint == null) {
        break missingId;
      }

      id = R.id.tv_email_error;
      CustomTextView tvEmailError = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailError == null) {
        break missingId;
      }

      id = R.id.tv_i_agree_with_blah_blah;
      CustomTextView tvIAgreeWithBlahBlah = ViewBindings.findChildViewById(rootView, id);
      if (tvIAgreeWithBlahBlah == null) {
        break missingId;
      }

      id = R.id.tv_need_to_agree;
      CustomTextView tvNeedToAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvNeedToAgree == null) {
        break missingId;
      }

      id = R.id.tv_password_error;
      CustomTextView tvPasswordError = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordError == null) {
        break missingId;
      }

      id = R.id.tv_signup_confirm_password_error;
      CustomTextView tvSignupConfirmPasswordError = ViewBindings.findChildViewById(rootView, id);
      if (tvSignupConfirmPasswordError == null) {
        break missingId;
      }

      id = R.id.tv_signup_email_error;
      CustomTextView tvSignupEmailError = ViewBindings.findChildViewById(rootView, id);
      if (tvSignupEmailError == null) {
        break missingId;
      }

      id = R.id.tv_signup_name_error;
      CustomTextView tvSignupNameError = ViewBindings.findChildViewById(rootView, id);
      if (tvSignupNameError == null) {
        break missingId;
      }

      id = R.id.tv_signup_password_error;
      CustomTextView tvSignupPasswordError = ViewBindings.findChildViewById(rootView, id);
      if (tvSignupPasswordError == null) {
        break missingId;
      }

      id = R.id.view_email;
      View viewEmail = ViewBindings.findChildViewById(rootView, id);
      if (viewEmail == null) {
        break missingId;
      }

      id = R.id.view_password;
      View viewPassword = ViewBindings.findChildViewById(rootView, id);
      if (viewPassword == null) {
        break missingId;
      }

      id = R.id.view_signup_confirm_password;
      View viewSignupConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (viewSignupConfirmPassword == null) {
        break missingId;
      }

      id = R.id.view_signup_email;
      View viewSignupEmail = ViewBindings.findChildViewById(rootView, id);
      if (viewSignupEmail == null) {
        break missingId;
      }

      id = R.id.view_signup_name;
      View viewSignupName = ViewBindings.findChildViewById(rootView, id);
      if (viewSignupName == null) {
        break missingId;
      }

      // The last of the thirty-five lookups; reaching the return below means every one of them
      // succeeded.
      id = R.id.view_signup_password;
      View viewSignupPassword = ViewBindings.findChildViewById(rootView, id);
      if (viewSignupPassword == null) {
        break missingId;
      }

      // The cast to ConstraintLayout is the only check on the root's type and comes after all
      // child lookups. A layout whose root changes type therefore fails here with a
      // ClassCastException even when every child exists. Arguments must follow the constructor's
      // parameter order one for one.
      return new ActivitySignInBinding((ConstraintLayout) rootView, btnCreateAccount, btnSignIn,
          btnSignInApple, btnSignUp, btnSigninGoogle, cardSignIn, cardSignUp, checkbox, edtEmail,
          edtPassword, edtSignupConfirmPassword, edtSignupEmail, edtSignupName, edtSignupPassword,
          ivBack, ivHanzii, layoutAccount, layoutCloud, layoutProgress, layoutTemp, tvBottomHint,
          tvEmailError, tvIAgreeWithBlahBlah, tvNeedToAgree, tvPasswordError,
          tvSignupConfirmPasswordError, tvSignupEmailError, tvSignupNameError,
          tvSignupPasswordError, viewEmail, viewPassword, viewSignupConfirmPassword, viewSignupEmail,
          viewSignupName, viewSignupPassword);
    }
    // Reached only after a break; turns the numeric id into its full resource name (package, type
    // and entry) so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, so callers need no try block; one absent view makes the
    // whole binding unavailable.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

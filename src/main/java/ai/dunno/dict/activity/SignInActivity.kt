/*
 * Runs the account screen by switching one layout between a sign-in card and a sign-up card and
 * checking typed fields locally. Email, register and Google token logins go to UserViewModel, and
 * the screen observes its profile and error LiveData. Apple sign-in goes through FirebaseAuth; the
 * Firebase user's data is then posted with Retrofit and the reply is parsed here. Every success
 * path ends in handleSyncNote, which either finishes the activity at once or schedules a note-sync
 * worker and finishes when that work succeeds. Failures hide the progress overlay, and
 * handleFailedLogin adds a red Snackbar.
 */
package ai.dunno.dict.activity

import ai.dunno.dict.R
import ai.dunno.dict.api.ClientAPI
import ai.dunno.dict.base.binding_base.ViewBindingActivity
import ai.dunno.dict.databinding.ActivitySignInBinding
import ai.dunno.dict.fragment.dialog.SimpleEditTextDF
import ai.dunno.dict.google.admob.EventState
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.model.UserProfile
import ai.dunno.dict.utils.Converter
import ai.dunno.dict.utils.NetworkHelper
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.utils.app.KeyboardStateChangeListener
import ai.dunno.dict.viewmodel.BillingViewModel
import ai.dunno.dict.viewmodel.UserViewModel
import ai.dunno.dict.workmanager.SyncNoteWorker
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.util.MalformedJsonException
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.facebook.CallbackManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.AdditionalUserInfo
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.OAuthProvider
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.regex.Matcher
import java.util.regex.Pattern

class SignInActivity : ViewBindingActivity<ActivitySignInBinding>(),
    View.OnClickListener {
    /**
     * Request code passed to startActivityForResult for Google sign-in; onActivityResult matches
     * it to pick out that result.
     */
    val RC_GG_SIGNIN  = 123
    /**
     * Set only when the sign-up card was opened with the create-account button, so the back arrow
     * returns to the sign-in card instead of leaving the screen.
     */
    var creatingAccount = false

    /**
     * Starts from the TYPE intent extra and decides which card initUI shows first; initUISignIn
     * and initUISignUp overwrite it afterwards.
     */
    private var type: Int = TYPE_SIGNIN
    /**
     * Receives every activity result first in onActivityResult when set; while null that step is
     * skipped.
     */
    private var mCallbackManager: CallbackManager? = null
    private var userViewModel: UserViewModel? = null
    private var keyboardStageChangeListener: KeyboardStateChangeListener? = null
    /**
     * Indefinite Snackbar built in handleSyncNote and handed to SyncNoteWorker.startScheduleSync
     * together with the token.
     */
    private var snackBarSyncNote: Snackbar? = null
    /**
     * Collects the forgot-password request subscriptions; onDestroy clears it.
     */
    var disposable = CompositeDisposable()
    /**
     * Stays null when Google Play services is not available, and the Google button then does
     * nothing.
     */
    var mGoogleApiClient: GoogleSignInClient? = null
    private var billingViewModel: BillingViewModel? = null

    /**
     * The order matters: type must be read before initUI picks a card, and the view models must
     * exist before any click handler reaches userViewModel.
     */
    override fun ActivitySignInBinding.initConfig(savedInstanceState: Bundle?) {
        type = intent.getIntExtra("TYPE", TYPE_SIGNIN)
        setupViewModel()
        initUI()
    }

    private fun setupViewModel() {
        billingViewModel = BillingViewModel.newInstance(this@SignInActivity)
        userViewModel = UserViewModel.newInstance(this@SignInActivity, billingViewModel)
        userViewModel?.run {
            // Any profile emission ends the spinner; a null profile counts as a failed login, and
            // a non-null one moves on to the note sync.
            userProfileLiveData?.observe(this@SignInActivity) { it: UserProfile? ->
                binding.layoutProgress.visibility = View.GONE
                if (it == null) handleFailedLogin()
                else handleSyncNote()
            }
            // showMessage skips null or empty text, so an empty error only hides the progress
            // overlay.
            loginErrorMessageLiveData?.observe(this@SignInActivity) { it: String? ->
                showMessage(it)
            }
        }
    }

    private fun initUI() {
        setupKeyboardStateChangeListener()
        setupSigninGoogle()
        if (type == TYPE_SIGNIN) initUISignIn()
        else initUISignUp()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The callback manager sees each result before the Google request code is checked.
        mCallbackManager?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RC_GG_SIGNIN) {
            // The outcome is read from the Task in handleGGSignInResult, which checks isSuccessful
            // before taking the account.
            val task: Task<GoogleSignInAccount> = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleGGSignInResult(task)

        }
    }

    /**
     * While the keyboard is up, ivBack, ivHanzii and layoutCloud are hidden so the form has room;
     * they come back when the keyboard hides.
     */
    private fun setupKeyboardStateChangeListener() {
        keyboardStageChangeListener = KeyboardStateChangeListener(binding.layoutAccount).apply {
            setKeyboardShowListener(VoidCallback {
                binding.ivBack.visibility = View.GONE
                binding.ivHanzii.visibility = View.GONE
                binding.layoutCloud.visibility = View.GONE
            })

            setKeyboardHideListener(VoidCallback {
                binding.ivBack.visibility = View.VISIBLE
                binding.ivHanzii.visibility = View.VISIBLE
                binding.layoutCloud.visibility = View.VISIBLE
            })
            toggleKeyboardState()
        }
    }

    /** SIGN IN UI  */
    fun initUISignIn() {
        type = TYPE_SIGNUP
        // In night mode the Apple button gets a gray background drawable.
        if (prefHelper?.isNightMode == true) {
            binding.btnSignInApple.setBackgroundResource(R.drawable.bg_button_apple_gray)
        }

        binding.cardSignIn.visibility = View.VISIBLE
        binding.cardSignUp.visibility = View.GONE
        // Clears errors left from an earlier attempt each time this card is shown again.
        hideSignInError()
        // Both cards share tvBottomHint, so its text and click listener are replaced on every
        // switch and only the latest listener applies.
        binding.tvBottomHint.text = getString(R.string.forgot_password)

        binding.ivBack.setOnClickListener { onBackPressed() }
        // These buttons share this activity's onClick, which dispatches on the view id.
        binding.btnSignIn.setOnClickListener(this)
        binding.btnCreateAccount.setOnClickListener(this)
        binding.btnSigninGoogle.setOnClickListener(this)
        binding.btnSignInApple.setOnClickListener(this)
        binding.tvBottomHint.setOnClickListener {
            AnimationHelper.scaleAnimation(it, VoidCallback {
                SimpleEditTextDF.newInstance(this).apply {
                    setDialogTitle(SpannableString(this@SignInActivity.getString(R.string.forgot_password)))
                    setEdtHint(this@SignInActivity.getString(R.string.enter_your_email))
                    // The lambda's boolean goes back to SimpleEditTextDF: false for an email that
                    // fails the format check, true once the request has been sent.
                    setDoneClickListener { email: String ->
                        if (!StringHelper.isValidEmail(email)) {
                            this@SignInActivity.showMessage(this@SignInActivity.getString(R.string.invalid_email))
                            return@setDoneClickListener false
                        }
                        // Falls back to "en" when prefHelper or its stored language is null.
                        val ietfLanguageTag = this@SignInActivity.prefHelper?.dbLanguage ?: "en"
                        // Success shows a green Snackbar and failure the default red one; the
                        // request is tied to disposable, which onDestroy clears.
                        ClientAPI.forgotPassword(email, ietfLanguageTag, this@SignInActivity.disposable, {
                            this@SignInActivity.showMessage(this@SignInActivity.getString(R.string.forgot_password_success), ContextCompat.getColor(this@SignInActivity, R.color.mColorDarkGreen))
                        }, {
                            this@SignInActivity.showMessage(this@SignInActivity.getString(R.string.error_occurred))
                        })
                        true
                    }
                    show()
                }
            }, 0.96f)

        }
    }

    /** SIGN UP UI  */
    fun initUISignUp() {
        type = TYPE_SIGNUP
        binding.cardSignUp.visibility = View.VISIBLE
        binding.cardSignIn.visibility = View.GONE
        hideSignUpError()

        // LinkMovementMethod is needed for taps on the clickable span to reach its callback.
        binding.tvIAgreeWithBlahBlah.movementMethod = LinkMovementMethod.getInstance()
        // Only the terms-of-service phrase inside the agreement text is clickable, and tapping it
        // opens the terms page through ACTION_VIEW.
        binding.tvIAgreeWithBlahBlah.text = StringHelper.setClickableSpan(getString(
            R.string.i_agree_with_blah_blah),
            getString(R.string.term_of_services), VoidCallback {
            val i = Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/other/term?hl=en"))
            startActivity(i)
        })
        binding.tvBottomHint.text = getString(R.string.already_have_account)

        binding.ivBack.setOnClickListener {
            // A sign-up card reached from the create-account button goes back to sign-in;
            // otherwise back leaves the screen.
            if (creatingAccount) {
                creatingAccount = false
                initUISignIn()
            } else onBackPressed()
        }

        binding.btnSignUp.setOnClickListener(this)
        binding.tvBottomHint.setOnClickListener {
            AnimationHelper.scaleAnimation(it, VoidCallback { initUISignIn() }, 0.96f)
        }
        // Clears email and both passwords each time the card opens; the name field keeps its text.
        binding.edtSignupConfirmPassword.setText("")
        binding.edtSignupPassword.setText("")
        binding.edtSignupEmail.setText("")
    }


    private fun setupSigninGoogle() {
        val googleAPI = GoogleApiAvailability.getInstance()
        val result = googleAPI.isGooglePlayServicesAvailable(this)
        // The client is built only when Play services reports SUCCESS; requesting the ID token
        // with the web client id gives the account the token that handleGGSignInResult sends on.
        if (result == ConnectionResult.SUCCESS) {
            val googleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail()
                .requestIdToken(getString(R.string.default_web_client_id)).build()
            mGoogleApiClient = GoogleSignIn.getClient(this, googleSignInOptions)
        }


    }


    private fun handleGGSignInResult(completedTask: Task<GoogleSignInAccount>) {
        // Results that arrive while the view model is still waiting on the server are dropped.
        if (userViewModel?.isWaitingServer == true) return
        try {
            if (completedTask.isSuccessful) {
                val account = completedTask.getResult(ApiException::class.java)
                if (account != null) {
                    // A missing ID token is passed on as an empty string rather than stopping
                    // here.
                    val token = account.idToken ?: ""
                    userViewModel?.loginWithSocial(null, token)
                } else showMessage(getString(R.string.error_occurred))
            } else {
                // An unsuccessful task or an ApiException only hides the overlay and shows no
                // message.
                binding.layoutProgress.visibility = View.GONE
            }
        } catch (e: ApiException) {
            binding.layoutProgress.visibility = View.GONE
        }
    }


    /**
     * Validation stops at the first failing check, so only one field shows an error: empty email,
     * email format, empty password, then length under 6. For example a valid email with "12345"
     * fails only at the length check.
     */
    fun checkSignIn() {
        if (userViewModel?.isWaitingServer == true) return
        hideSignInError()
        val email = binding.edtEmail.text.toString()
        if (email.isEmpty()) {
            showInvalidMessage(binding.viewEmail, binding.tvEmailError, R.string.enter_your_email, binding.edtEmail)
            return
        }
        if (!StringHelper.isValidEmail(email)) {
            showInvalidMessage(binding.viewEmail, binding.tvEmailError, R.string.invalid_email, binding.edtEmail)
            return
        }
        val password = binding.edtPassword.text.toString()
        if (password.isEmpty()) {
            showInvalidMessage(binding.viewPassword, binding.tvPasswordError, R.string.enter_your_password,
                binding.edtPassword)
            return
        }
        if (password.length < 6) {
            showInvalidMessage(binding.viewPassword, binding.tvPasswordError, R.string.password_must_6_characters,
                binding.edtPassword)
            return
        }
        signIn(email, password)
    }

    private fun signIn(email: String, password: String) {
        // The overlay is shown before the request; the profile observer or showMessage hides it
        // again.
        binding.layoutProgress.visibility = View.VISIBLE
        userViewModel?.loginWithEmailAndPassword(email, password)
    }

    fun checkSignUp() {
        if (userViewModel?.isWaitingServer == true) return
        hideSignUpError()
        val name = binding.edtSignupName.text.toString()
        // The name is trimmed only for this check, so a name of spaces only is rejected, but the
        // untrimmed text is what register receives.
        if (name.trim().isEmpty()) {
            showInvalidMessage(binding.viewSignupName, binding.tvSignupNameError, R.string.enter_your_name,
                binding.edtSignupName)
            return
        }
        val email = binding.edtSignupEmail.text.toString()
        if (email.isEmpty()) {
            showInvalidMessage(binding.viewSignupEmail, binding.tvSignupEmailError, R.string.enter_your_email,
                binding.edtSignupEmail)
            return
        }
        if (!StringHelper.isValidEmail(email)) {
            showInvalidMessage(binding.viewSignupEmail, binding.tvSignupEmailError, R.string.invalid_email,
                binding.edtSignupEmail)
            return
        }

        val password = binding.edtSignupPassword.text.toString()
        if (password.isEmpty()) {
            showInvalidMessage(binding.viewSignupPassword, binding.tvSignupPasswordError, R.string.enter_your_password,
                binding.edtSignupPassword)
            return
        }
        if (password.length < 6) {
            showInvalidMessage(binding.viewSignupPassword, binding.tvSignupPasswordError, R.string.password_must_6_characters,
                binding.edtSignupPassword)
            return
        }

        // The confirmation must match exactly; the length rule was already checked on the first
        // password.
        if (password != binding.edtSignupConfirmPassword.text.toString()) {
            showInvalidMessage(binding.viewSignupConfirmPassword, binding.tvSignupConfirmPasswordError,
                R.string.password_not_match, binding.edtSignupConfirmPassword)
            return
        }

        // The agreement error goes to tvNeedToAgree rather than showInvalidMessage, so no field
        // takes focus; hideSignUpError sets it back to GONE.
        if (!binding.checkbox.isChecked) {
            binding.tvNeedToAgree.visibility = View.VISIBLE
            binding.tvNeedToAgree.text = getString(R.string.you_need_to_agree)
            return
        }
        // The overlay goes up after register is called; a result or error from the view model
        // hides it.
        userViewModel?.register(name, email, password)
        binding.layoutProgress.visibility = View.VISIBLE
    }

    /**
     * Sign-in underlines go back to the black text color, unlike the gray used on the sign-up
     * card.
     */
    private fun hideSignInError() {
        with(binding) {
            tvEmailError.visibility = View.INVISIBLE
            tvPasswordError.visibility = View.INVISIBLE
            tvEmailError.text = ""
            tvPasswordError.text = ""
            viewEmail.setBackgroundColor(ContextCompat.getColor(this@SignInActivity, R.color.colorTextBlack))
            viewPassword.setBackgroundColor(ContextCompat.getColor(this@SignInActivity, R.color.colorTextBlack))
        }
    }

    private fun hideSignUpError() {
        with(binding){
            tvSignupEmailError.visibility = View.INVISIBLE
            tvSignupNameError.visibility = View.INVISIBLE
            tvSignupPasswordError.visibility = View.INVISIBLE
            tvSignupConfirmPasswordError.visibility = View.INVISIBLE
            tvNeedToAgree.visibility = View.GONE
            tvSignupEmailError.text = ""
            tvSignupPasswordError.text = ""
            tvSignupConfirmPasswordError.text = ""
            viewSignupEmail.setBackgroundColor(ContextCompat.getColor(this@SignInActivity, R.color.colorTextGray))
            viewSignupPassword.setBackgroundColor(ContextCompat.getColor(this@SignInActivity, R.color.colorTextGray))
            viewSignupName.setBackgroundColor(ContextCompat.getColor(this@SignInActivity, R.color.colorTextGray))
            viewSignupConfirmPassword.setBackgroundColor(ContextCompat.getColor(this@SignInActivity, R.color.colorTextGray))
        }
    }

    /**
     * Marks one field as invalid by coloring its underline view, showing the message and moving
     * focus to its input.
     */
    private fun showInvalidMessage(view: View, textView: TextView, msgRes: Int, edtText: EditText) {
        view.setBackgroundColor(ContextCompat.getColor(this, R.color.colorTextWarning))
        textView.visibility = View.VISIBLE
        textView.text = getString(msgRes)
        edtText.requestFocus()
    }

    /**
     * The overlay is hidden even when there is no text, so callers can use this just to stop the
     * spinner.
     */
    fun showMessage(message: String?, bgColor: Int = ContextCompat.getColor(this, R.color.mColorDarkRed)) {
        binding.layoutProgress.visibility = View.GONE
        if (!message.isNullOrEmpty()) {
            val snackbar = Snackbar.make(binding.layoutAccount, message, Snackbar.LENGTH_LONG)
            snackbar.view.setBackgroundColor(bgColor)
            snackbar.show()
        }
    }

    /**
     * Message priority is the given text, then a generic error when a connection exists, otherwise
     * the no-connection message.
     */
    private fun handleFailedLogin(msg: String? = null) {
        binding.layoutProgress.visibility = View.GONE
        if (!msg.isNullOrEmpty()) showMessage(msg)
        else if (NetworkHelper.isInternet(this)) showMessage(getString(R.string.error_occurred))
        else showMessage(getString(R.string.no_internet_connection))
    }

    override fun onClick(v: View?) {
        // Each action runs inside the callback passed to the 0.96 scale animation.
        AnimationHelper.scaleAnimation(v, VoidCallback {
            when (v!!.id) {
                R.id.btn_sign_in -> checkSignIn()
                R.id.btn_create_account -> {
                    creatingAccount = true
                    initUISignUp()
                }
                R.id.btn_sign_up -> checkSignUp()
                R.id.btn_signin_google -> {
                    // With no Google client, no intent is made and the overlay stays hidden.
                    val signInIntent = mGoogleApiClient?.signInIntent
                    if (signInIntent != null) {
                        binding.layoutProgress.visibility = View.VISIBLE
                        startActivityForResult(signInIntent, RC_GG_SIGNIN)
                    }
                }
                R.id.btn_sign_in_apple -> {
                    // The overlay is raised right after the flow starts; the Firebase listeners
                    // settle the result later.
                    signInWithApple()
                    binding.layoutProgress.visibility = View.VISIBLE
                }
            }
        }, 0.96f)
    }

    /**
     * Requests the email and name scopes from the apple.com provider. Success is handed to
     * handleSuccessfulAppleSignIn, and failure only hides the overlay.
     */
    fun signInWithApple() {
        val provider = OAuthProvider.newBuilder("apple.com")
        val scopes = arrayOf("email", "name").toMutableList()
        provider.scopes = scopes
        val mAuth = FirebaseAuth.getInstance()

        mAuth.startActivityForSignInWithProvider(this@SignInActivity, provider.build())
            .addOnSuccessListener {
                handleSuccessfulAppleSignIn(it)
            }.addOnFailureListener {
                binding.layoutProgress.visibility = View.GONE
            }
    }

    /**
     * A missing Firebase user or missing login data ends in handleFailedLogin, which picks its
     * message from connectivity.
     */
    private fun handleSuccessfulAppleSignIn(authResult: AuthResult) {
        val user = authResult.user
        val additionalUserInfo = authResult.additionalUserInfo
        if (user != null) {
            val data = prepareLoginData(user, additionalUserInfo)
            if (data != null) {
                ClientAPI.WEB_API.getAppleUser(data)
                    .enqueue(object : Callback<JsonElement?> {
                        override fun onResponse(call: Call<JsonElement?>, response: Response<JsonElement?>) {
                            handleResponseLogin(response)
                            // The overlay is hidden after handleResponseLogin, whatever the status
                            // code.
                            binding.layoutProgress.visibility = View.GONE
                        }

                        override fun onFailure(call: Call<JsonElement?>, t: Throwable) {
                            handleFailedLogin()
                        }
                    })
            } else handleFailedLogin()
        } else handleFailedLogin()
    }

    private fun prepareLoginData(user: FirebaseUser, additionalUserInfo: AdditionalUserInfo?): HashMap<String, String>? {
        val email = user.email ?: ""
        var name = user.displayName ?: ""
        if (name.isEmpty()) name = if (additionalUserInfo != null) additionalUserInfo.username ?: "" else ""
        if (email != "" && name == "") {
            name = email.split("@").first()
        }
        var appleId: String = user.uid
        // Prefer the "sub" value found in the provider's additional user info
        additionalUserInfo?.let { data ->
            val sID = Gson().toJson(data)
            // Gson serializes the info object to JSON text, and the lazy group captures the first
            // value after "sub": up to its closing quote, e.g. {"sub":"abc"} gives abc; with no
            // match the Firebase uid stays.
            val pattern = "\"sub\":\"(.+?)\""
            val regex: Pattern = Pattern.compile(pattern)
            val matcher: Matcher = regex.matcher(sID)
            if (matcher.find()) {
                appleId = matcher.group(1)
            }
        }
        // Passing false to getIdToken takes the cached token instead of forcing a refresh.
        val token = user.getIdToken(false).result.token
        if (token != null) {
            val map = HashMap<String, String>()
            map["email"] = email
            map["token"] = token
            map["name"] = name
            map["apple_user"] = appleId
            // Optional values missing from prefHelper are sent as empty strings.
            map["language"] = prefHelper?.dbLanguage ?: ""
            map["device_id"] = ClientAPI.getDeviceId(this)
            map["firebase_token"] = prefHelper?.getFcmToken() ?: ""
            return map
        } else return null
    }

    private fun handleResponseLogin(response: Response<JsonElement?>) {
        // Only status 200 with a body counts as success; 403, 401 and 406 map to the max-device,
        // wrong-password and blocked-account messages, and any other status gets the generic one.
        if (response.body() != null && response.code() == 200) {
            // The JsonElement's toString gives JSON text that JSONObject then parses.
            val obj = JSONObject(response.body().toString())
            try {
                storeUserProfile(obj)
                EventBus.getDefault().post(EventState.LOGIN)
                handleSyncNote()
            } catch (E: JSONException) {
                handleFailedLogin()
            }
            return
        }
        if (response.code() == 403) handleFailedLogin(getString(R.string.max_device))
        else if (response.code() == 401) handleFailedLogin(getString(R.string.wrong_password))
        else if (response.code() == 406) handleFailedLogin(getString(R.string.account_is_blocked))
        else handleFailedLogin()
    }

    private fun handleSyncNote() {
        // Notes are synced only for a stored profile with isSuperr set and a non-empty token;
        // otherwise the screen finishes at once.
        if (prefHelper?.userProfile?.isSuperr == true && prefHelper?.userProfile?.token?.isEmpty() == false) {
            snackBarSyncNote = Snackbar.make(binding.layoutAccount, getString(R.string.syncing_notebooks), Snackbar.LENGTH_INDEFINITE)
            WorkManager.getInstance(this).run {
                val token = prefHelper?.userProfile?.token
                if (token != null) {
                    val workId = SyncNoteWorker.startScheduleSync(this@SignInActivity, token, snackBarSyncNote)
                    val workInfoLiveData = getWorkInfoByIdLiveData(workId)
                    // The observer uses this activity as lifecycle owner and finishes only when
                    // the work reaches SUCCEEDED, after posting SYNC_NOTE.
                    workInfoLiveData.observe(this@SignInActivity) { workInfo: WorkInfo? ->
                        if (workInfo != null && workInfo.state === WorkInfo.State.SUCCEEDED) {
                            EventBus.getDefault().post(EventState.SYNC_NOTE)
                            finish()
                        }
                    }
                }
            }
        } else finish()
    }

    private fun storeUserProfile(result: JSONObject) {
        try {
            // A profile that fails to parse is not stored and the earlier stored profile stays;
            // the premium check below still runs.
            prefHelper?.userProfile = UserProfile.create(result.toString())
        } catch (e: JsonSyntaxException) {
            // An unparsable profile is not stored
        } catch (e: MalformedJsonException) {
            // An unparsable profile is not stored
        }

        val isPremium = result.getString("is_premium") == "1"
        val premiumExpired = result.getLong("premium_expired")
        // A zero premium_expired means no pro period; otherwise it must be later than the current
        // time in seconds, e.g. 1000 against a current 900 is still valid.
        val isValidPro = premiumExpired != 0L && premiumExpired > Converter.getTimesSecond()
        if (isPremium || isValidPro) {
            EventBus.getDefault().post(EventState.REMOVE_ADS)
        }
    }

    override fun onDestroy() {
        // Clears pending forgot-password requests so their callbacks do not reach the destroyed
        // screen.
        disposable.clear()
        super.onDestroy()
    }

    override fun getViewBinding(): ActivitySignInBinding {
        return ActivitySignInBinding.inflate(layoutInflater)
    }

    fun nothing(v :View){}
    companion object {
        /**
         * Values read from the TYPE intent extra; any value other than TYPE_SIGNIN opens the
         * sign-up card.
         */
        const val TYPE_SIGNIN = 0
        const val TYPE_SIGNUP = 1
    }
}

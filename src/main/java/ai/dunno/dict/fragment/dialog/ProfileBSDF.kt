/*
 * Shows the current user's profile in a bottom sheet: avatar, name, VIP marks and a settings list,
 * with actions for signing out, uploading an avatar, changing name or password and entering an
 * activation code. onViewCreated builds the view models and their sign-out observers, then initUI
 * wires every clickable view to onClick and calls displayLayoutUser. The token in prefHelper's
 * user profile is the shared state: it decides the signed-in or guest layout, the blinking online
 * mark, and whether any server request is sent. Sign-out goes from a confirm dialog, through an
 * optional note sync, to a UserViewModel call whose LiveData observers reset the layout. EventBus
 * events and onResume refresh the same views, which can only be touched while the view binding
 * exists.
 */
package ai.dunno.dict.fragment.dialog

import ai.dunno.dict.R
import ai.dunno.dict.activity.MainActivity
import ai.dunno.dict.adapter.SettingAdapter
import ai.dunno.dict.api.ClientAPI
import ai.dunno.dict.api.model.AvatarUpLoadModel
import ai.dunno.dict.api.model.UserModel
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.databinding.BsdfProfileBinding
import ai.dunno.dict.google.admob.EventState
import ai.dunno.dict.listener.AnyCallback
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.model.UserProfile
import ai.dunno.dict.utils.Converter
import ai.dunno.dict.utils.NetworkHelper
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.viewmodel.BillingViewModel
import ai.dunno.dict.viewmodel.UserViewModel
import ai.dunno.dict.workmanager.SyncNoteWorker

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.SpannableString
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.work.WorkInfo
import androidx.work.WorkManager

import com.bumptech.glide.Glide
import com.esafirm.imagepicker.features.ImagePicker
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

/**
 * The fragment is its own click listener, so onClick receives clicks from every view registered in
 * initUI.
 */
class ProfileBSDF : BaseBSDF(), View.OnClickListener {

    /**
     * Non-null view of _binding; it throws if read before onCreateView or after onDestroyView,
     * which is why the async callbacks below check isSafe() before touching views.
     */
    val binding: BsdfProfileBinding get() = _binding!!
    /**
     * The blinking animator for the online mark is kept so updateAvatar can cancel the previous
     * infinite animation before it starts another or resets the alpha.
     */
    private var anim: ObjectAnimator? = null
    private var billingViewModel: BillingViewModel? = null
    var userViewModel: UserViewModel? = null
    var devicesManagerBSDF: DevicesManagerBSDF? = null
    /**
     * Only set in onStart when Google Play Services reports SUCCESS; while it is null, the
     * sign-out observers skip the Google sign-out step.
     */
    private var mGoogleApiClient: GoogleSignInClient? = null
    var dialog: AlertDialog? = null
    /**
     * Passed to SyncNoteWorker.startScheduleSync while notes sync before sign-out.
     */
    private var snackBarSyncNote: Snackbar? = null
    private var historyDatabase: HistorySQLiteDB? = null
    /**
     * Shared by the name and password dialogs; because both check isAdded on it first, only one of
     * those two dialogs can be open at a time.
     */
    private var editNameDF: SimpleEditTextDF? = null
    private var settingAdapter: SettingAdapter? = null
    var userDetailInformationBSDF: UserDetailInformationBSDF? = null

    var imagePicker: ImagePicker? = null
    /**
     * Request code for the storage permission; onRequestPermissionsResult starts the picker only
     * when this code comes back.
     */
    internal val REQ_STORAGE_CODE = 0x1FB8
    /**
     * Handed to SettingAdapter. It opens a text dialog for an activation code; the done listener
     * returns false after showing a message when the code is empty or no token is stored, and
     * returns true once requestActiveCode has been called.
     */
    private val activeCodeCallback: VoidCallback = object : VoidCallback {
        override fun execute() {
            if (!isSafe() || context == null) return
            val df: SimpleEditTextDF = SimpleEditTextDF.newInstance(context!!)
            df.setDialogTitle(StringHelper.formatHTMLCharsequence(getString(R.string.active_code)))
            val hint: String = getString(R.string.enter_active_code)
            df.setEdtHint(hint)
            df.setDoneClickListener { code ->
                if (code.isEmpty()) {
                    showMessage(getString(R.string.active_code_empty))
                    return@setDoneClickListener false
                }
                // The token is read when Done is pressed rather than when the dialog opens, so a
                // sign-in that happens while the dialog is open is still picked up.
                val token = prefHelper?.userProfile?.token
                if (token.isNullOrEmpty()) {
                    showMessage(getString(R.string.login_to_active_code))
                    return@setDoneClickListener false
                }
                requestActiveCode(token, code)
                true
            }
            df.show()
        }
    }

    /**
     * Runs on every resume. After the first run it keeps the same adapter and only refreshes its
     * rows, so premium or login changes made elsewhere show up.
     */
    override fun onResume() {
        super.onResume()
        setupRecyclerView()
    }

    override fun onStart() {
        super.onStart()
        if (context == null) return

        // Without Play Services no Google client is built, and mGoogleApiClient stays null.
        val googleApi = GoogleApiAvailability.getInstance()
        if (context == null || googleApi
                .isGooglePlayServicesAvailable(context!!) != ConnectionResult.SUCCESS
        ) return

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        val gso = GoogleSignInOptions.Builder(
            GoogleSignInOptions.DEFAULT_SIGN_IN
        )
            .requestEmail()
            .requestIdToken(getString(R.string.default_web_client_id))
            .build()

        if (context != null) mGoogleApiClient = GoogleSignIn.getClient(context!!, gso)
    }

    private var _binding: BsdfProfileBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates with the fragment's own inflater and does not attach to the container; the
        // dialog supplies the window.
        _binding = BsdfProfileBinding.inflate(layoutInflater)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: the view models must exist before initUI, and initUI sets
        // historyDatabase, which setupRecyclerView in onResume needs before it can create the
        // adapter.
        setupViewModel()
        initUI()
        initImgPicker()
    }

    /**
     * Registers three observers on viewLifecycleOwner, so they stop when the view is destroyed.
     * Each maps false to noInternet and true to a green success message.
     */
    private fun setupViewModel() {
        billingViewModel = BillingViewModel.newInstance(this)
        userViewModel = UserViewModel.newInstance(this, billingViewModel)
        // Sign-out of other devices leaves this device signed in, so the layout is not refreshed
        // here.
        userViewModel?.signOutOtherDeviceLiveData?.observe(viewLifecycleOwner) { res ->
            binding!!.layoutProgress.visibility = View.GONE
            if (res) {
                if (context == null) return@observe
                showMessage(
                    getString(R.string.sign_out_successful),
                    ContextCompat.getColor(context!!, R.color.mColorDarkGreen)
                )
            } else {
                noInternet()
            }
        }
        // On success it also signs out of Google and Facebook. This observer does not clear the
        // stored profile itself; displayLayoutUser shows whatever prefHelper holds after the view
        // model's logout.
        userViewModel?.signOutLiveData?.observe(viewLifecycleOwner) { res: Boolean ->
            binding!!.layoutProgress.visibility = View.GONE
            if (res) {
                if (mGoogleApiClient != null) {
                    mGoogleApiClient!!.signOut().addOnCompleteListener { }
                }
                LoginManager.getInstance().logOut()
                if (context == null) return@observe
                showMessage(
                    getString(R.string.sign_out_successful),
                    ContextCompat.getColor(context!!, R.color.mColorDarkGreen)
                )
                displayLayoutUser()
                setupRecyclerView()
                if (context == null) return@observe
                showMessage(
                    getString(R.string.sign_out_successful),
                    ContextCompat.getColor(context!!, R.color.mColorDarkGreen)
                )
            } else {
                noInternet()
            }
        }
        // Unlike the other observers, this one hides the progress only on the success path; on
        // failure, noInternet hides it.
        userViewModel?.signOutAllLiveData?.observe(viewLifecycleOwner) { res: Boolean ->
            if (res) {
                binding!!.layoutProgress.visibility = View.GONE
                if (mGoogleApiClient != null) {
                    mGoogleApiClient!!.signOut().addOnCompleteListener { }
                }
                LoginManager.getInstance().logOut()
                if (context == null) return@observe
                showMessage(
                    getString(R.string.sign_out_successful),
                    ContextCompat.getColor(context!!, R.color.mColorDarkGreen)
                )
                // The profile must be cleared before displayLayoutUser, so the token check finds
                // nothing and the guest layout is shown.
                prefHelper?.clearUserProfile()
                displayLayoutUser()
                // Tells other EventBus subscribers that the user logged out, then asks billing to
                // restore purchases and rebuilds the settings list.
                EventBus.getDefault().post(EventState.LOGOUT)
                billingViewModel?.restore()
                setupRecyclerView()
            } else {
                noInternet()
            }
        }
    }

    /**
     * Configures a single-image picker with the camera and without video. The return inside let
     * exits initImgPicker itself, so with no context imagePicker stays null and the later start
     * calls do nothing.
     */
    private fun initImgPicker() {
        imagePicker = ImagePicker.create(this)
            .toolbarImageTitle(getString(R.string.chose_your_avatar))
            .let {
                if (context == null) return
                it.toolbarArrowColor(
                    ContextCompat.getColor(context!!, R.color.colorTextWhite)
                )
            }
            .includeVideo(false)
            .single()
            .theme(R.style.PickUpImageTheme)
            .showCamera(true)
            .showCamera(true)
            .enableLog(false)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        // The picker starts only when this request code comes back with at least one result and
        // the first permission is granted; denials and other codes go to super.
        if (grantResults.size != 0 && requestCode == REQ_STORAGE_CODE
            && grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            if (imagePicker == null) return
            imagePicker!!.start()
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Decodes the first picked image, encodes it as Base64 with the stored token and uploads it.
     * The early returns inside try (no bitmap, no profile, no token, or !isSafe()) leave the
     * method before super.onActivityResult runs.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (!isSafe()) return
        try {
            if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
                val bitmap = BitmapFactory.decodeFile(ImagePicker.getFirstImageOrNull(data).path)
                if (bitmap == null) return
                val userProfile = if (prefHelper == null) null else prefHelper!!.userProfile
                if (userProfile == null) return
                val token: String = userProfile.token ?: return
                val avatarUpLoadModel = AvatarUpLoadModel(
                    StringHelper.imageToBase64(bitmap),
                    token, AvatarUpLoadModel.OPTION_BASE64
                )
                // The first lambda shows the error toast and the second handles success. On
                // success the app starts MainActivity and finishes the current activity, so every
                // screen reloads with the new avatar.
                ClientAPI.uploadAvatar(
                    avatarUpLoadModel,
                    {
                        if (!isSafe()) return@uploadAvatar
                        Toast.makeText(activity, R.string.error_occurred, Toast.LENGTH_SHORT).show()
                    },
                    {
                        if (!isSafe()) return@uploadAvatar
                        Toast.makeText(activity, R.string.upload_avatar_successfully, Toast.LENGTH_SHORT).show()
                        startActivity(Intent(activity, MainActivity::class.java))
                        if (activity != null) activity!!.finish()
                    }
                )
            }
        } catch (ignored: IllegalStateException) {

        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Any view registered here that onClick does not match by name falls to
     * ProfileBSDFClickCallback.
     */
    private fun initUI() {
        historyDatabase = HistorySQLiteDB.getInstance(requireActivity())
        binding!!.tvSignin.setOnClickListener(this)
        binding!!.tvRegister.setOnClickListener(this)
        binding!!.tvSignout.setOnClickListener(this)
        binding!!.tvEdit.setOnClickListener(this)
        binding!!.imgClose.setOnClickListener(this)
        binding!!.tvChangeAvatar.setOnClickListener(this)
        binding!!.tvChangeName.setOnClickListener(this)
        binding!!.tvChangePassword.setOnClickListener(this)
        binding!!.tvDeviceManager.setOnClickListener(this)
        binding!!.ivUserAvatar.setOnClickListener(this)
        binding!!.tvUsername.setOnClickListener(this)
        displayLayoutUser()
    }

    /**
     * Signed-out state is shown by a blinking online mark. The mark fades from its current alpha
     * to 0 over 1000 ms and then reverses, so it blinks in a 2 s cycle forever. Signed-in state
     * cancels the blink and sets a solid alpha of 1.
     */
    private fun updateAvatar() {
        if (anim != null) anim!!.cancel()
        val token = prefHelper?.userProfile?.token

        if (token.isNullOrEmpty()) {
            anim = ObjectAnimator.ofFloat(binding!!.imgOnline, "alpha", 0.0f)
            if (anim != null) {
                anim!!.duration = 1000
                anim!!.interpolator = LinearInterpolator()
                anim!!.repeatMode = ObjectAnimator.REVERSE
                anim!!.repeatCount = ObjectAnimator.INFINITE
                anim!!.start()
            }
        } else {
            binding!!.imgOnline.alpha = 1.0f
        }
    }

    /**
     * Rebuilds the header from prefHelper's profile. A missing image loads an empty string, so the
     * launcher icon placeholder is shown.
     */
    private fun displayLayoutUser() {
        val userProfile: UserProfile? = if (prefHelper == null) null else prefHelper!!.userProfile
        val token: String? = userProfile?.token
        Glide.with(this)
            .load(userProfile?.image ?: "")
            .placeholder(R.mipmap.ic_launcher_round)
            .into(binding!!.ivUserAvatar)

        // A username that is null or empty shows the guest label instead. For example, a
        // signed-out profile with no name gets R.string.guess_account.
        var userName: String = userProfile?.username ?: ""
        if (userName.isEmpty()) userName = getString(R.string.guess_account)
        binding!!.tvUsername.text = userName
        // A non-empty token shows Sign out, Edit and Device manager and hides Sign in, Register
        // and tvView; no token does the reverse.
        if (!token.isNullOrEmpty()) {
            binding!!.tvSignout.visibility = View.VISIBLE
            binding!!.tvSignin.visibility = View.GONE
            binding!!.tvRegister.visibility = View.GONE
            binding!!.tvView.visibility = View.GONE
            binding!!.tvEdit.visibility = View.VISIBLE
            binding!!.tvDeviceManager.visibility = View.VISIBLE
        } else {
            binding!!.tvSignout.visibility = View.GONE
            binding!!.tvSignin.visibility = View.VISIBLE
            binding!!.tvRegister.visibility = View.VISIBLE
            binding!!.tvView.visibility = View.VISIBLE
            binding!!.tvEdit.visibility = View.GONE
            binding!!.tvDeviceManager.visibility = View.GONE
        }
        // The crown and VIP label depend on prefHelper.isMaxPing, and the label always copies the
        // crown's visibility.
        binding!!.ivCrowns.visibility = if (prefHelper != null &&
            prefHelper!!.isMaxPing) View.VISIBLE else View.GONE
        binding!!.tvVIP.visibility = binding!!.ivCrowns.visibility
        updateAvatar()
    }

    /**
     * A new layout manager is set on every call. The adapter is built only once; if
     * historyDatabase is still null, the return exits before the adapter is created, and the list
     * stays empty until a later call.
     */
    private fun setupRecyclerView() {
        val linearLayoutManager: LinearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        binding!!.rvSettings.layoutManager = linearLayoutManager
        if (settingAdapter == null) {
            settingAdapter = SettingAdapter(requireActivity(), billingViewModel,
                activeCodeCallback, historyDatabase ?: return
            ) {
                val premiumBSDF: PremiumBSDF = PremiumBSDF.newInstance()
                premiumBSDF.isShowFull = true
                premiumBSDF.show(childFragmentManager, premiumBSDF.tag)
            }
        } else {
            settingAdapter?.notifyDataSetChanged()
        }
        binding!!.rvSettings.adapter = settingAdapter
    }

    /**
     * After confirmation it checks the network first. For isMaxPing users it syncs notebooks
     * through WorkManager and logs out only when the work reports SUCCEEDED; on FAILED it only
     * hides the progress. Other users are logged out at once.
     */
    internal fun showConfirmDialogSignOut(logoutAll: Boolean) {
        SimpleAlert.showAlert(
            requireActivity(),
            getString(R.string.sign_out_confirm),
            getString(R.string.logout_delete_all_notes),
            null, null, null,
            object : VoidCallback {
                override fun execute() {
                    if (!NetworkHelper.isInternet(context)) {
                        noInternet()
                        return
                    }
                    if (prefHelper != null && prefHelper!!.isMaxPing) {
                        binding!!.layoutProgress.visibility = View.VISIBLE
                        val token = prefHelper?.userProfile?.token
                        if (token == null) return

                        snackBarSyncNote = Snackbar.make(
                            binding!!.coordinator,
                            getString(R.string.syncing_notebooks),
                            Snackbar.LENGTH_INDEFINITE
                        )

                        // Sync the notebooks first, then sign out once the work has succeeded
                        WorkManager.getInstance(requireActivity()).getWorkInfoByIdLiveData(
                            SyncNoteWorker.startScheduleSync(
                            requireActivity(), token, snackBarSyncNote!!, true)
                        ).observe(this@ProfileBSDF) { workInfo ->
                            if (workInfo != null) {
                                if (workInfo.state == WorkInfo.State.SUCCEEDED) {
                                    // logoutAll chooses between signing out every device and
                                    // signing out only this one; the matching LiveData observer in
                                    // setupViewModel finishes the UI update.
                                    if (logoutAll) userViewModel?.logOutAllDevice(null)
                                    else userViewModel?.logout(false)
                                } else if (workInfo.state == WorkInfo.State.FAILED) {
                                    binding!!.layoutProgress.visibility = View.GONE
                                }
                            }
                        }
                    } else {
                        if (logoutAll) userViewModel?.logOutAllDevice(null)
                        else userViewModel?.logout(false)
                    }
                }
            }
        )
    }

    /**
     * The cause of a failure is inferred from connectivity at the moment of the call: with a
     * network present it shows a generic error, otherwise a no-internet message.
     */
    private fun noInternet() {
        binding!!.layoutProgress.visibility = View.GONE
        if (NetworkHelper.isInternet(requireActivity())) {
            showMessage(getString(R.string.error_occurred))
        } else {
            showMessage(getString(R.string.no_internet_connection))
        }
    }

    /**
     * It always hides the progress layout, even when the message is null or empty and nothing is
     * shown. The default color is dark red; success paths pass dark green.
     */
    private fun showMessage(message: String?, color: Int = resources.getColor(R.color.mColorDarkRed)) {
        binding!!.layoutProgress.visibility = View.GONE
        if (message == null || message.isEmpty()) return
        val snackbar: Snackbar = Snackbar.make(binding!!.fragmentMore, message, Snackbar.LENGTH_SHORT)
        snackbar.view.setBackgroundColor(color)
        snackbar.show()
    }

    /**
     * Sends the code with this device's id and the type "card". The reply arrives in a callback
     * that checks isSafe() before showing anything.
     */
    private fun requestActiveCode(token: String, code: String) {
        if (context == null) return
        val deviceId: String = ClientAPI.getDeviceId(requireActivity())
        ClientAPI.activeCode(token, deviceId, null, code, "card", null, object : AnyCallback {
            override fun execute(any: Any) {
                if (any is UserModel) {
                    // premium_expired must parse as a Long. 0 marks the account with
                    // setSuper("1"), and a value at or above Converter.getTimesSecond() is stored with
                    // setSuperDay. A value from 1 to Converter.getTimesSecond() - 1 stores nothing, yet
                    // REMOVE_ADS and the success message still follow. A non-numeric value or a
                    // non-UserModel reply falls through to the error message.
                    any.premium_expired?.toLongOrNull()?.let {
                        if (it == 0L) {
                            prefHelper?.userProfile?.isSuper = "1"
                        } else if (it >= Converter.getTimesSecond()) {
                            prefHelper?.userProfile?.superDay = it.toString()
                        }
                        EventBus.getDefault().post(EventState.REMOVE_ADS)
                        if (isSafe() && context != null) showMessage(
                            getString(R.string.active_code_success),
                            context!!.resources.getColor(R.color.mColorDarkGreen)
                        )
                        return
                    }
                }
                if (isSafe()) showMessage(getString(R.string.error_active_code))
            }
        })
    }


    /**
     * The real action is passed as a callback to AnimationHelper.scaleAnimation with a scale of
     * 0.96. Sign in, register, device manager, the avatar and the username are not matched here
     * and go to ProfileBSDFClickCallback.
     */
    override fun onClick(v: View) {
        AnimationHelper.scaleAnimation(v, object : VoidCallback {
            override fun execute() {
                when (v) {
                    binding!!.imgClose -> dismiss()
                    binding!!.tvSignout -> showConfirmDialogSignOut(false)
                    binding!!.tvEdit -> {
                        // The Edit button toggles the edit card, based on its current visibility.
                        if (binding!!.cardEdit.visibility == View.VISIBLE) hideEdit()
                        else showEdit()
                    }
                    binding!!.tvChangeName -> openDialogEditUserName()
                    binding!!.tvChangePassword -> openDialogEditPassword()
                    binding!!.tvChangeAvatar -> {
                        hideEdit()
                        // With storage read access already granted, the picker opens at once;
                        // otherwise the permission is requested, and onRequestPermissionsResult
                        // starts the picker when it is granted.
                        if (ContextCompat.checkSelfPermission(
                                requireContext(),
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            imagePicker?.start()
                        } else {
                            requestPermissions(
                                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                                REQ_STORAGE_CODE
                            )
                        }
                    }
                    else -> ProfileBSDFClickCallback(v, this@ProfileBSDF).execute()
                }
            }
        }, 0.96f)
    }

    /**
     * Subscriber for the app-wide EventBus events that affect this sheet.
     */
    override fun onEventBus(state: EventState) {
        when (state) {
            // A login elsewhere refreshes both the header and the settings list.
            EventState.LOGIN -> {
                displayLayoutUser()
                setupRecyclerView()
            }
            // Only the crown and VIP label change; the rest of the layout is left as is.
            EventState.REMOVE_ADS -> {
                binding!!.ivCrowns.visibility = if (prefHelper != null &&
                    prefHelper!!.isMaxPing) View.VISIBLE else View.GONE
                binding!!.tvVIP.visibility = binding!!.ivCrowns.visibility
            }
            // A notebook request closes the sheet.
            EventState.EVENT_REQUEST_NOTEBOOK -> dismiss()
            EventState.RESTORE_FAILED -> {
                if (context == null) return
                // Restore results are shown as plain alerts with no title and no callbacks.
                SimpleAlert.showAlert(context!!, "", getString(R.string.cannot_restore),
                    null, null, null, null, null, false, false)
            }
            EventState.RESTORE_SUCCESS -> {
                if (context == null) return
                SimpleAlert.showAlert(context!!, "", getString(R.string.restore_success),
                    null, null, null, null, null, false, false)
            }
            else -> {}
        }
    }


    /**
     * The card is reset to zero scale and alpha before growing back to 1, so it grows from nothing
     * on every call, whatever state it was left in.
     */
    fun showEdit() {
        binding!!.cardEdit.visibility = View.VISIBLE
        binding!!.cardEdit.alpha = 0f
        binding!!.cardEdit.scaleX = 0f
        binding!!.cardEdit.scaleY = 0f

        val animatorSet = AnimatorSet()
        animatorSet.play(AnimationHelper.scaleView(binding!!.cardEdit, 1f))
            .with(AnimationHelper.alphaAnimation(binding!!.cardEdit, 1f))
        animatorSet.start()
    }

    /**
     * Shrinks and fades the card to 0, then sets it to GONE so it stops taking touches. The GONE
     * step is launched on lifecycleScope and checks isSafe() again, because the view may be gone
     * when the animation ends.
     */
    fun hideEdit() {
        if (!isSafe()) return
        val animatorSet = AnimatorSet()
        animatorSet.play(AnimationHelper.scaleView(binding!!.cardEdit, 0f))
            .with(AnimationHelper.alphaAnimation(binding!!.cardEdit, 0f))
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                lifecycleScope.launch {
                    if (isSafe()) binding!!.cardEdit.visibility = View.GONE
                }
            }
        })
        animatorSet.start()
    }

    /**
     * Requires at least 4 characters and starts with the current name. The profile and token are
     * captured when the dialog opens, not when Done is pressed.
     */
    internal fun openDialogEditUserName() {
        hideEdit()
        if (editNameDF != null && editNameDF!!.isAdded) return
        if (!isSafe()) return

        val userProfile: UserProfile? = prefHelper?.userProfile
        val name: String = userProfile?.username ?: ""
        if (context == null) return
        editNameDF = SimpleEditTextDF.newInstance(context!!)
        if (editNameDF != null) editNameDF!!.minLength = 4
        if (editNameDF != null) editNameDF!!.setEditText(name)
        if (editNameDF != null) editNameDF!!.setDialogTitle(
            SpannableString(getString(R.string.change_username))
        )

        if (editNameDF != null) editNameDF!!.setDoneClickListener { result ->
            if (result.trim().isEmpty()) return@setDoneClickListener true
            val tokenKey: String? = userProfile?.token
            if (tokenKey != null) {
                // First callback reports a failure, second one a success
                ClientAPI.changeUserName(tokenKey, prefHelper?.dbLanguage ?: "en", result, {
                    lifecycleScope.launch {
                        if (isSafe()) showMessage(getString(R.string.error_occurred))
                    }
                }, {
                    // On success only the on-screen label changes; this method does not write the
                    // new name to prefHelper.
                    lifecycleScope.launch {
                        if (isSafe()) binding!!.tvUsername.text = result
                    }
                })
            }
            true
        }
        if (editNameDF != null) editNameDF!!.show()
    }

    /**
     * Reuses editNameDF, so it is blocked while the name dialog is open. It requires at least 6
     * characters and has no prefill.
     */
    internal fun openDialogEditPassword() {
        hideEdit()
        if (editNameDF != null && editNameDF!!.isAdded) return
        if (!isSafe()) return

        if (context == null) return
        editNameDF = SimpleEditTextDF.newInstance(context!!)
        if (editNameDF != null) editNameDF!!.minLength = 6
        if (editNameDF != null) editNameDF!!.setDialogTitle(
            SpannableString(getString(R.string.change_password))
        )
        if (editNameDF != null) editNameDF!!.setDoneClickListener { result ->
            val userProfile: UserProfile? = if (prefHelper == null) null
            else prefHelper!!.userProfile
            // The token is read when Done is pressed. With no token the dialog closes and no
            // request is sent.
            val token: String = userProfile?.token ?: return@setDoneClickListener true

            // First callback reports a failure, second one a success
            ClientAPI.changePassword(token, result, {
                lifecycleScope.launch {
                    if (isSafe()) showMessage(getString(R.string.error_occurred))
                }
            }, {
                lifecycleScope.launch {
                    // The success message reuses the change_password title string, shown in green.
                    if (isSafe()) showMessage(
                        getString(R.string.change_password),
                        ContextCompat.getColor(requireContext(), R.color.mColorDarkGreen)
                    )
                }
            })
            true
        }
        if (editNameDF != null) editNameDF!!.show()
    }

    /**
     * The cast assumes BaseBSDF's dialog is a BottomSheetDialog. On show, the peek height is set
     * to the full screen height and the sheet is expanded, so it opens at full size. Swiping it to
     * hidden dismisses the fragment, rather than leaving an empty dialog behind.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        val bottomSheetDialog = dialog as BottomSheetDialog
        bottomSheetDialog.setOnShowListener {
            val displayMetrics = DisplayMetrics()
            requireActivity().windowManager.
            defaultDisplay.getMetrics(displayMetrics)
            val bottomSheet: FrameLayout = bottomSheetDialog.findViewById<FrameLayout>(
                ai.dunno.dict.R.id.design_bottom_sheet
            ) ?: return@setOnShowListener
            val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(bottomSheet)
            behavior.peekHeight = displayMetrics.heightPixels
            behavior.isHideable = true
            behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) dismiss()
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            })
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    /**
     * Releasing the binding drops the view references. Any later read of binding throws, which the
     * isSafe() checks in the async callbacks guard against.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        /**
         * Takes no arguments; all state comes from prefHelper and the view models once the view is
         * created.
         */
        fun newInstance(): ProfileBSDF {
            return ProfileBSDF()
        }
    }
}

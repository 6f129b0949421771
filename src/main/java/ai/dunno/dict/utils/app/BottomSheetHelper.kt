/*
 * Builds and shows the app's bottom-sheet dialogs: the main settings sheet, a voice picker, a
 * notebook picker, a language list, flashcard settings and two speech-input sheets. Most functions
 * follow one path: create a BottomSheetDialog, set its layout, read current values from PrefHelper
 * or LockScreenPreferenceHelper into the controls, and attach listeners that write each change
 * straight back to preferences. Several sheets use an overlay window type so they can appear
 * outside an activity. Sheets report back through callbacks: showSetting hands its voice-icon
 * callback to showSelectVoice to run on dismiss, and the flashcard sheet compares preferences on
 * dismiss against values cached when it opened. Each speech sheet creates its own
 * SpeechRecognizer, starts it at once and destroys it when the sheet is dismissed.
 */
package ai.dunno.dict.utils.app

import ai.dunno.dict.R
import ai.dunno.dict.adapter.CategoryAdapter
import ai.dunno.dict.adapter.InHouseAdsAdapter
import ai.dunno.dict.adapter.SelectVoiceAdapter
import ai.dunno.dict.adapter.SpeechRecognizerAdapter
import ai.dunno.dict.api.model.AdsInHouse
import ai.dunno.dict.custom.CustomRecognitionListener
import ai.dunno.dict.custom.CustomTextView
import ai.dunno.dict.custom.NumberView
import ai.dunno.dict.custom.RippleView
import ai.dunno.dict.custom.wrap_layout.NewBaseRecyclerView
import ai.dunno.dict.custom.wrap_layout.WrapLinearLayoutManager
import ai.dunno.dict.databases.history_database.model.Category
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.fragment.dialog.FontSizeDF
import ai.dunno.dict.fragment.dialog.ReminderStudyDF
import ai.dunno.dict.fragment.dialog.SimpleAlert
import ai.dunno.dict.google.admob.EventState
import ai.dunno.dict.listener.StringCallback
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.lockscreen.util.LockScreenPreferenceHelper
import ai.dunno.dict.model.VoiceItem
import ai.dunno.dict.new_chathead.OverlayPermission
import ai.dunno.dict.utils.LanguageHelper
import ai.dunno.dict.utils.SpeakTextHelper
import ai.dunno.dict.viewmodel.AdsInHouseViewModel

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Build
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import org.greenrobot.eventbus.EventBus
import org.json.JSONException

/**
 * A holder with no state of its own. Every builder lives in the companion object, so callers use
 * BottomSheetHelper.showX(...) without an instance. Calls share nothing except preferences and the
 * objects passed in.
 */
class BottomSheetHelper {
    companion object {

        /**
         * Builds the main settings sheet. The context must be an Activity because the dark mode
         * switch finishes and restarts it, and the chathead and lock screen switches start the
         * overlay permission screen from it. onLanguageSelect goes only to LanguageSelectListener,
         * and fragmentManager goes only to the ads adapter.
         */
        fun showSetting(
            context: Activity,
            prefHelper: PrefHelper,
            onLanguageSelect: StringCallback,
            adsInHouseViewModel: AdsInHouseViewModel?,
            inHouseClickHelper: AdsInHouseClickHelper?,
            needToAskForPermission: Boolean,
            fragmentManager: FragmentManager,
        ) {
            // The lock screen state is kept in its own preference helper, separate from
            // PrefHelper, so the lock screen switch reads and writes here.
            val lockscreenPref = LockScreenPreferenceHelper(context)

            // One FontSizeDF is created per sheet, and every tap on the font size row reuses it
            // through FontSizeCallback.
            val fontSizeFragment = FontSizeDF()

            // The content view must be set before the findViewById calls below, because the dialog
            // looks views up in its content. A view missing from R.layout.bs_settings comes back
            // null, which is why most lookups are used null-safely.
            val dialog = BottomSheetDialog(context)
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(true)
            dialog.setContentView(R.layout.bs_settings)
            // Unlike the other builders, this sheet configures its behaviour at show time. It
            // opens fully expanded and stays hideable, so a downward swipe can close it.
            dialog.setOnShowListener { dialogInterface ->
                val bottomSheetDialog = dialog
                // If the internal container is not found, the listener returns early and the sheet
                // keeps the library's default state.
                val bottomSheetInternal =
                    bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                        ?: return@setOnShowListener
                val behavior = BottomSheetBehavior.from(bottomSheetInternal)
                behavior.isHideable = true
                // When the sheet reaches STATE_HIDDEN, its view is invalidated on a later message
                // through post. onSlide does nothing.
                behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            bottomSheet.post { bottomSheet.invalidate() }
                        }
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
                })
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }

            val swChathead = dialog.findViewById<SwitchCompat>(R.id.sw_chathead)
            val spnWordDisplay = dialog.findViewById<Spinner>(R.id.spn_word_display)
            val swCopyMode = dialog.findViewById<SwitchCompat>(R.id.sw_copy)
            val swLockscreen = dialog.findViewById<SwitchCompat>(R.id.sw_lock_screen)
            val swDarkMode = dialog.findViewById<SwitchCompat>(R.id.sw_dark_mode)

            val spnLanguage = dialog.findViewById<Spinner>(R.id.spn_language)
            val lnUs = dialog.findViewById<LinearLayout>(R.id.lnUS)
            val lnUk = dialog.findViewById<LinearLayout>(R.id.lnUK)
            val usVoiceImage = dialog.findViewById<ImageView>(R.id.img_voice_us)
            val ukVoiceImage = dialog.findViewById<ImageView>(R.id.img_voice_uk)
            val layoutTextSize = dialog.findViewById<RelativeLayout>(R.id.layout_select_font_Size)
            val tvFontSize = dialog.findViewById<TextView>(R.id.tv_font_size)
            val swAutoCopy = dialog.findViewById<SwitchCompat>(R.id.sw_auto_paste)
            val seekBar = dialog.findViewById<AppCompatSeekBar>(R.id.seekBar)
            val tvAudioSpeed = dialog.findViewById<TextView>(R.id.tvAudioSpeed)
            val tvReminder = dialog.findViewById<TextView>(R.id.tv_reminder)
            val imgDropdown = dialog.findViewById<AppCompatImageView>(R.id.dropdown_reminder)
            val spnFontFamily = dialog.findViewById<Spinner>(R.id.spn_font_family)
            val rvAds = dialog.findViewById<NewBaseRecyclerView>(R.id.rvAds)
            val layoutSearchMode = dialog.findViewById<View>(R.id.layoutSearchMode)

            // Ads come from the view model's current LiveData value. If no response has loaded
            // yet, the value is null, top2Android stays null and the ads row is hidden by the else
            // branch.
            val originalResponse = adsInHouseViewModel?.adsInHouseOriginalLiveData?.value

            val top2Android = if (originalResponse != null) {
                originalResponse.ads?.top2Android
            } else {
                null
            }

            if (originalResponse != null && originalResponse.ads?.adId != null && originalResponse.ads?.adGroupId != null) {
                // The ads block runs only when the response has both an ad id and an ad group
                // id. Otherwise the ads list is hidden and the rest of the sheet is still built.
                val adId = originalResponse.ads?.adId ?: return
                val adGroupId = originalResponse.ads?.adGroupId ?: return
                // The adapter receives both ids, the fragment manager and the click helper. The
                // horizontal WrapLinearLayoutManager lays the ads out in one scrolling row.
                val adapter = InHouseAdsAdapter(context, adId, adGroupId, fragmentManager, inHouseClickHelper)
                rvAds?.adapter = adapter
                rvAds?.layoutManager = WrapLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

                if (!top2Android.isNullOrEmpty()) {
                    // Shuffle a deep copy so the live data keeps its original order
                    val jsonTop2Android = Gson().toJson(top2Android)
                    val list: MutableList<AdsInHouse.TopAndroid> = Gson().fromJson(
                        jsonTop2Android,
                        object : TypeToken<MutableList<AdsInHouse.TopAndroid>>() {}.type
                    )
                    // The order is shuffled each time the sheet opens, so two openings can show
                    // the same ads in different positions.
                    list.shuffle()
                    adapter.replaceData(list)
                    rvAds?.visibility = View.VISIBLE
                } else {
                    rvAds?.visibility = View.GONE
                }
            } else {
                rvAds?.visibility = View.GONE
            }

            // The seek bar progress is the stored speed minus 5, and the label shows the stored
            // speed divided by 10. Example: a stored 10 gives progress 5 and the label suffix
            // "x1.0"; a stored 15 gives progress 10 and "x1.5". The !! on both views means the
            // layout has to contain them.
            seekBar!!.progress = prefHelper.getAudioSpeed() - 5
            tvAudioSpeed!!.text =
                context.getString(R.string.reading_speed) + " x" + prefHelper.getAudioSpeed().toFloat() / 10.0f
            // Changes to the bar are handled by ReadingSpeedListener, which is given the same
            // label and PrefHelper used for the initial values above.
            seekBar.setOnSeekBarChangeListener(
                ReadingSpeedListener(
                    tvAudioSpeed,
                    context,
                    prefHelper
                )
            )

            // The switch shows as on only when the preference is set and the app can draw overlays
            // right now. If the permission was revoked, the switch appears off even though the
            // stored preference is still true.
            swChathead?.isChecked = prefHelper.isShowChathead() &&
                    OverlayPermission.hasRuntimePermissionToDrawOverlay(context)

            // Every toggle saves the preference, and turning it on also sets the ask-for-chathead
            // flag. When needToAskForPermission is true and the device runs API 23 or later,
            // turning it on opens the overlay permission screen. That intent is built from the
            // application context but started from the activity. Turning the switch off only
            // saves.
            swChathead?.setOnCheckedChangeListener { compoundButton, isChecked ->
                prefHelper.setShowChathead(isChecked)
                if (isChecked) {
                    prefHelper.setAskForChathead(true)
                }
                if (isChecked && needToAskForPermission) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        val appCTX = context.getApplicationContext()
                        val intent = OverlayPermission.createIntentToRequestOverlayPermission(appCTX)
                        context.startActivity(intent)
                    }
                }
            }

            // The initial state comes from lockscreenPref, not from PrefHelper.
            swLockscreen?.isChecked = lockscreenPref.getLockScreenState()

            // The lock screen switch is gated by prefHelper.isMaxPing. When it is set, the toggle
            // is saved and, as with the chathead switch, may open the overlay permission screen.
            // When it is not set, nothing is saved: an upgrade alert with an OK button is shown
            // and the switch is forced back off.
            swLockscreen?.setOnCheckedChangeListener { compoundButton, isChecked ->
                if (prefHelper.isMaxPing) {
                    lockscreenPref.setLockScreenState(isChecked)
                    if (isChecked && needToAskForPermission) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            val appCTX = context.getApplicationContext()
                            val intent =
                                OverlayPermission.createIntentToRequestOverlayPermission(appCTX)
                            context.startActivity(intent)
                        }
                    }
                } else {
                    val title = context!!.getString(R.string.upgrade)
                    val content = context!!.getString(R.string.update_premium_to_use_this_feature)
                    SimpleAlert.showAlert(
                        context,
                        title,
                        content,
                        "",
                        context!!.getString(R.string.ok),
                        null,
                        null,
                        {
                        },
                        true
                    )
                    // Forcing the switch off keeps the UI in step with the preference, which was
                    // left unchanged in this branch.
                    swLockscreen.isChecked = false
                }
            }

            swDarkMode?.isChecked = prefHelper.isNightMode

            // The comparison skips the restart when the stored mode already matches the switch.
            // After saving, the sheet is dismissed, the new-theme flag is set, and the activity is
            // finished and started again with its own intent, so it is rebuilt with the saved
            // mode.
            swDarkMode?.setOnCheckedChangeListener { compoundButton, isChecked ->
                if (prefHelper.isNightMode != isChecked) {
                    prefHelper.isNightMode = isChecked
                    dialog.dismiss()
                    prefHelper.setHasNewTheme(true)
                    val intent = context.intent
                    context.finish()
                    context.startActivity(intent)
                }
            }

            // ReminderTextCallback is executed once right away to fill tvReminder from
            // preferences. The same instance is then handed to ReminderStudyDF below.
            val dialogCallback = ReminderTextCallback(context, prefHelper, tvReminder)
            dialogCallback.execute()

            // The sheet creates only one ReminderStudyDF. Both the reminder text and the dropdown
            // arrow open it, each through its own callback class.
            val reminderDF = ReminderStudyDF(dialogCallback)
            // Taps go through AnimationHelper.scaleAnimation with a 0.96 factor and a callback.
            // The font size row and both voice rows below use the same pattern.
            tvReminder?.setOnClickListener {

                AnimationHelper.scaleAnimation(
                    it,
                    ReminderStudyCallback(reminderDF, context),
                    0.96F
                )
            }
            imgDropdown?.setOnClickListener {
                AnimationHelper.scaleAnimation(
                    it,
                    ReminderStudySecondCallback(reminderDF, context),
                    0.96F
                )
            }

            // The order of this list must match the codes in the when block below. Index 0 is
            // Vietnamese, 1 English, 2 Spanish, 3 French, 4 Korean, 5 the china string, 6 the
            // taiwan string and 7 Japanese. Adding or reordering a language means changing both
            // places together.
            val languages: MutableList<String> = mutableListOf()
            languages.add(context.resources.getString(R.string.tieng_viet) + " 🇻🇳")
            languages.add(context.resources.getString(R.string.english) + " \uD83C\uDFF4\uDB40\uDC67\uDB40\uDC62\uDB40\uDC65\uDB40\uDC6E\uDB40\uDC67\uDB40\uDC7F")
            languages.add(context.resources.getString(R.string.espanol) + " 🇪🇸")
            languages.add(context.resources.getString(R.string.franch) + " 🇫🇷")
            languages.add(context.resources.getString(R.string.korean) + " 🇰🇷")
            languages.add(context.resources.getString(R.string.china) + " 🇨🇳")
            languages.add(context.resources.getString(R.string.taiwan) + " 🇹🇼")
            languages.add(context.resources.getString(R.string.tieng_nhat) + " 🇯🇵")

            // The font size shown is the stored value plus 10, so a stored 4 appears as "14".
            tvFontSize!!.text = (prefHelper.getFontSize() + 10).toString()

            val adapter: ArrayAdapter<String> =
                ArrayAdapter<String>(context, R.layout.item_spinner_custom, languages)
            layoutTextSize!!.setOnClickListener {

                AnimationHelper.scaleAnimation(
                    it,
                    FontSizeCallback(fontSizeFragment, context),
                    0.96F
                )
            }
            // Specify the layout to use when the list of choices appears
            adapter.setDropDownViewResource(R.layout.item_spinner_custom)
            // Apply the adapter to the spinner

            spnLanguage?.adapter = adapter
            // Maps the stored DB language code to its spinner index; for example, "ko" gives 4.
            // Any value not listed falls back to 1, the English entry.
            val lastIndex = when (prefHelper.getDBLanguage()) {
                "vi" -> 0
                "en" -> 1
                "es" -> 2
                "fr" -> 3
                "ko" -> 4
                "cn" -> 5
                "tw" -> 6
                "ja" -> 7
                else -> 1
            }
            // The starting index is set on the spinner and is also passed to
            // LanguageSelectListener, together with the dialog and onLanguageSelect.
            spnLanguage?.setSelection(lastIndex)
            spnLanguage?.setOnItemSelectedListener(
                LanguageSelectListener(
                    lastIndex,
                    dialog,
                    onLanguageSelect
                )
            )

            // There are two font families. The stored font family value is used directly as the
            // spinner index, so 0 selects the cute entry and 1 the normal one.
            val listFontFamily = arrayListOf(
                context.getString(R.string.cute),
                context.getString(R.string.normal)
            )
            val adapter2 = ArrayAdapter(context, R.layout.item_spinner_custom, listFontFamily)
            adapter2.setDropDownViewResource(R.layout.item_spinner_custom)
            spnFontFamily?.adapter = adapter2
            spnFontFamily?.setSelection(prefHelper.getFontFamily())

            spnFontFamily?.setOnItemSelectedListener(FontFamilyListener(prefHelper, context))

            // The search mode row appears only when the DB language is not "en" and offers the two
            // strings ev_detail and ve_detail. For English the row is hidden and its spinner gets
            // no adapter or listener.
            if (prefHelper.getDBLanguage() != "en") {
                layoutSearchMode?.visibility = View.VISIBLE
                val strings = arrayListOf(context.getString(R.string.ev_detail), context.getString(R.string.ve_detail))
                val assfda = ArrayAdapter(context, R.layout.item_spinner_custom, strings)
                assfda.setDropDownViewResource(R.layout.item_spinner_custom)
                spnWordDisplay?.adapter = assfda
                spnWordDisplay?.onItemSelectedListener = SearchingModeListener(prefHelper)
                // The stored mode is applied only when it is a valid index. With two entries, a
                // stored 2 or higher leaves the spinner on its first item without changing the
                // preference.
                if (prefHelper.searchingMode < strings.size) {
                    spnWordDisplay?.setSelection(prefHelper.searchingMode)
                }
            } else {
                layoutSearchMode?.visibility = View.GONE
            }

            swCopyMode?.isChecked = prefHelper.isCopyLookup()
            swCopyMode?.setOnCheckedChangeListener { compoundButton, isChecked ->
                prefHelper.setCopyLookup(isChecked)
            }

            // This listener is attached before the initial isChecked is set. When the stored value
            // is true, setting it fires the listener, which writes the same value back, so the
            // preference ends up unchanged.
            swAutoCopy!!.setOnCheckedChangeListener { compoundButton, isChecked ->
                prefHelper.setAutoSearchWhenOpenApp(isChecked)
            }
            swAutoCopy.isChecked = prefHelper.isAutoSearchWhenOpenApp()

            // VoiceIconsCallback is executed now to draw the US and UK voice icons. The same
            // instance is passed to showSelectVoice, which runs it on dismiss, so the icons are
            // redrawn after the user picks a voice there.
            val dialogVoice =
                VoiceIconsCallback(prefHelper, context, usVoiceImage, ukVoiceImage)
            dialogVoice.execute()
            lnUs?.setOnClickListener {

                AnimationHelper.scaleAnimation(
                    it,
                    VoiceUsIconCallback(context, usVoiceImage),
                    0.96F
                )
            }
            lnUk?.setOnClickListener {

                AnimationHelper.scaleAnimation(
                    it,
                    VoiceUkIconCallback(context, ukVoiceImage),
                    0.96F
                )
            }
            // One SpeakTextHelper is created per settings sheet and reused by every opening of the
            // voice picker. Each opening previews the fixed text "Hello" with no audio path and
            // keeps the normal window type.
            val speakTextHelper = SpeakTextHelper.newInstance(context)
            dialog.findViewById<RelativeLayout>(R.id.layout_select_voice)?.setOnClickListener {
                showSelectVoice(context, "Hello", null, prefHelper, speakTextHelper, false, dialogVoice)
            }

            // show can throw BadTokenException when the activity's window token is no longer
            // valid, for example while the activity is finishing. The exception is printed and the
            // sheet does not appear. Most builders below use the same guard.
            try {
                dialog.show()
            } catch (e: WindowManager.BadTokenException) {
                e.printStackTrace()
            }
        }

        /**
         * Shows an alert saying notifications are off. The alert is given the
         * not_enable_notification title, the go_to_notification_setting text and a
         * NotificationSettingsCallback built from the same context.
         */
        fun showNotificationTurnOnNoti(context: Context) {
            val title = context.getString(R.string.not_enable_notification)
            val content = context.getString(R.string.go_to_notification_setting)
            val callback = NotificationSettingsCallback(context)
            SimpleAlert.showAlert(
                context,
                title,
                content,
                null,
                null,
                null,
                callback,
                null,
                true,
                true
            )
        }

        /**
         * Opens the system notification settings screen for this app. Both branches use the same
         * action string. API 26 and later identify the app through the
         * android.provider.extra.APP_PACKAGE extra, while older releases get the package name and
         * uid under app_package and app_uid.
         */
        fun intentSettingApp(context: Context) {
            val intent = Intent()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
            } else {
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("app_package", context.packageName)
                intent.putExtra("app_uid", context.applicationInfo.uid)
            }
            context.startActivity(intent)
        }

        /**
         * Builds a voice picker sheet with a speed bar and two horizontal lists, one of US voices
         * and one of UK voices. content is the text spoken for previews, and audioPath goes only
         * to the speed listener. needToSetType picks an overlay window type so the sheet can be
         * shown outside an activity. callback, when given, runs on every dismiss.
         */
        fun showSelectVoice(
            context: Context,
            content: String,
            audioPath: String?,
            prefHelper: PrefHelper,
            speakTextHelper: SpeakTextHelper,
            needToSetType: Boolean = false,
            callback: VoidCallback? = null
        ) {
            val dialog = BottomSheetDialog(context)
            // The window type is set before show. API 26 and later use TYPE_APPLICATION_OVERLAY
            // and older releases use TYPE_SYSTEM_ALERT; both need the draw-over-other-apps
            // permission. dialog.window is taken as non-null here.
            if (needToSetType) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    dialog.window!!.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
                } else {
                    dialog.window!!.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT)
                }
            }

            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(true)
            dialog.setContentView(R.layout.bs_select_voice)
            // Unlike showSetting, the behaviour is set right after setContentView. If the
            // container is missing, the function returns without showing anything. The sheet is
            // forced fully open and cannot be swiped away.
            val bottomSheetInternal = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet) ?: return
            val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetInternal)
            if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
            bottomSheetBehavior.isHideable = false

            val rvVoiceUS = bottomSheetInternal.findViewById<NewBaseRecyclerView>(R.id.rv_voices_us)
            val rvVoiceUK = bottomSheetInternal.findViewById<NewBaseRecyclerView>(R.id.rv_voices_uk)
            val tvLabelUs = bottomSheetInternal.findViewById<TextView>(R.id.tvLabelUS)
            val tvLabelUK = bottomSheetInternal.findViewById<TextView>(R.id.tvLabelUk)
            val tvHintSelect = bottomSheetInternal.findViewById<CustomTextView>(R.id.tv_setting_hint)
            val seekBar = bottomSheetInternal.findViewById<AppCompatSeekBar>(R.id.seekBar)
            val tvAudioSpeed = bottomSheetInternal.findViewById<CustomTextView>(R.id.tvAudioSpeed)

            // The speed mapping is the same as in showSetting: progress is the stored speed minus
            // 5, and the label shows the speed divided by 10. Here SpeakingSpeedListener also
            // receives audioPath, speakTextHelper and content.
            seekBar.progress = prefHelper.getAudioSpeed() - 5
            tvAudioSpeed.text =
                context.getString(R.string.speed) + " x" + prefHelper.getAudioSpeed().toFloat() / 10.0f
            seekBar.setOnSeekBarChangeListener(
                SpeakingSpeedListener(tvAudioSpeed, context, prefHelper, audioPath, speakTextHelper, content)
            )

            // Colours are turned into "#rrggbb" strings for the HTML labels. Masking with 0xffffff
            // drops the alpha byte, so the result has six hex digits; for example, 0xFF1E88E5
            // becomes "#1e88e5".
            val usColor = "#%06x".format(ContextCompat.getColor(context, R.color.colorTypeWord) and 0xffffff)
            val ukColor = "#%06x".format(ContextCompat.getColor(context, R.color.color_10) and 0xffffff)

            // This callback runs when a US voice is picked or previewed. It rewrites the US label
            // as bold, large HTML with the voice name and a small second line. A non-zero talkId
            // selects the might_delay text, and zero selects not_required_internet. content is
            // spoken only when fromPreview is true, and this US preview calls speakText without a
            // talkId.
            val adapterUs = SelectVoiceAdapter(context, true) { voice: VoiceItem, fromPreview: Boolean ->
                val extraDescription = if (voice.talkId != 0) context.getString(R.string.might_delay) else context.getString(R.string.not_required_internet)
                tvLabelUs?.text = HtmlCompat.fromHtml("<b><big><font color=\"$usColor\">US:</font> ${voice.name}</big></b><br><small>$extraDescription</small>", HtmlCompat.FROM_HTML_MODE_LEGACY)
                if (fromPreview) {
                    speakTextHelper.speakText(content, null, null)
                }
            }
            rvVoiceUS.adapter = adapterUs
            rvVoiceUS.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

            // Mirrors the US adapter, with false as its second argument and the UK colour. The one
            // difference is that UK previews pass voice.talkId to speakText.
            val adapterUk = SelectVoiceAdapter(context, false) { voice: VoiceItem, fromPreview: Boolean ->
                val extraDescription = if (voice.talkId != 0) context.getString(R.string.might_delay) else context.getString(R.string.not_required_internet)
                tvLabelUK?.text = HtmlCompat.fromHtml("<b><big><font color=\"$ukColor\">UK:</font> ${voice.name}</big></b><br><small>$extraDescription</small>", HtmlCompat.FROM_HTML_MODE_LEGACY)
                if (fromPreview) {
                    speakTextHelper.speakText(content, null, null, talkId = voice.talkId)
                }
            }
            rvVoiceUK.adapter = adapterUk
            rvVoiceUK.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

            val label = context.getString(R.string.select_voice_tip)
            val spannableString = SpannableString(label)
            val d: Drawable = ContextCompat.getDrawable(context, R.drawable.speaker)!!
            // The speaker icon is drawn at two thirds of its intrinsic size using integer
            // division, so 48 by 48 becomes 32 by 32, and it sits on the text baseline.
            d.setBounds(0, 0, d.intrinsicWidth * 2 / 3, d.intrinsicHeight * 2 / 3)
            val imageSpan = ImageSpan(d, ImageSpan.ALIGN_BASELINE)
            // The '_' placeholder in the tip is replaced by the speaker icon
            val startIndex = label.indexOf('_')
            val endIndex = startIndex+1
            // If the tip has no underscore, indexOf returns -1, no span is set and the plain text
            // is shown. With an underscore at index 10, the icon replaces just the character at
            // index 10.
            if (startIndex >= 0 && endIndex <= spannableString.length) {
                spannableString.setSpan(imageSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            tvHintSelect?.text = spannableString
            // Runs the optional callback on every dismiss. From showSetting this is the
            // VoiceIconsCallback, which redraws the voice icons.
            dialog.setOnDismissListener {
                callback?.execute()
            }
            try {
                dialog.show()
            } catch (e: WindowManager.BadTokenException) {
                e.printStackTrace()
            }
        }

        /**
         * Builds a sheet for adding an entry to one of the user's own categories. data is an Entry
         * in JSON form. When data is empty, entry stays null: the list still appears, but tapping
         * a category does nothing.
         */
        fun showNotebooks(context: Context, historyDatabase: HistorySQLiteDB, data: String) {
            var entry: Entry? = null
            if (data.isNotEmpty()) {
                try {
                    entry = Gson().fromJson(
                        data,
                        Entry::class.java
                    )
                } catch (ignored: JSONException) {
                }
            }

            // The overlay window type is set here unconditionally, so this sheet depends on the
            // overlay permission even when it is opened from an activity.
            val dialog = BottomSheetDialog(context)
            dialog.window?.apply {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
                } else {
                    setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT)
                }
            }

            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(true)
            dialog.setContentView(R.layout.bs_simple)
            dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.apply {
                val behavior = BottomSheetBehavior.from(this)
                if (behavior.state != BottomSheetBehavior.STATE_EXPANDED) {
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
                behavior.isHideable = false
            }

            val imgBack = dialog.findViewById<ImageView>(R.id.iv_back)
            val tvLabel = dialog.findViewById<CustomTextView>(R.id.tv_bs_label)
            val tvBs1 = dialog.findViewById<CustomTextView>(R.id.tv_bs_1)
            val tvBs2 = dialog.findViewById<CustomTextView>(R.id.tv_bs_2)
            // bs_simple is a general layout. Its two text rows and its back arrow are hidden and
            // its label is set, leaving the category list and the empty-state placeholder.
            tvBs1?.visibility = View.GONE
            tvBs2?.visibility = View.GONE

            val rvDataList = dialog.findViewById<RecyclerView>(R.id.rv_items)
            val svPlaceHolder = dialog.findViewById<ScrollView>(R.id.sv_place_holder)
            imgBack?.visibility = View.GONE
            tvLabel?.text = context.resources.getString(R.string.add_to_notebook)

            val layoutManager = LinearLayoutManager(context)
            layoutManager.orientation = RecyclerView.VERTICAL
            rvDataList?.layoutManager = layoutManager

            // Categories load through a callback, and the adapter, click handling and show all
            // happen inside it. The sheet appears only once the list of TYPE_USER_OWNER categories
            // has been delivered.
            historyDatabase.handleCategory.getAllCategory(Category.TYPE_USER_OWNER) { listCategory ->
                val adapter =
                    CategoryAdapter(
                        context,
                        entry,
                        historyDatabase,
                    )
                // NotebookEntryCallback is built from the database, the adapter and the context. A
                // tap calls it with the parsed entry, the tapped category, 0 and false. The import
                // click handler does nothing.
                val callback =
                    NotebookEntryCallback(historyDatabase, adapter, context)
                val importClickListener: (Category) -> Unit = {
                }
                val itemClickListener: (Category) -> Unit = {
                    entry?.let { en -> callback.execute(en, it, 0, false) }
                }
                adapter.itemClickListener = itemClickListener
                adapter.importClickListener = importClickListener

                rvDataList?.adapter = adapter
                adapter.replaceData(listCategory)
                // For an empty list, the placeholder is shown with the empty image loaded by Glide
                // and the hint_notebook and no_data texts, and the list is hidden. Otherwise the
                // placeholder is hidden and the list shown. The !! uses mean both views must be in
                // the layout.
                if (listCategory.isEmpty()) {
                    svPlaceHolder?.visibility = View.VISIBLE
                    rvDataList!!.visibility = View.GONE
                    val imageView =
                        svPlaceHolder?.findViewById<ImageView>(R.id.iv_place_holder)
                    imageView?.let {
                        Glide.with(context)
                            .load(R.drawable.empty)
                            .into(it)
                    }
                    val tvHint =
                        svPlaceHolder?.findViewById<CustomTextView>(R.id.tv_holder_hint)
                    val tvPlaceHolder =
                        svPlaceHolder?.findViewById<CustomTextView>(R.id.tv_place_holder)
                    tvHint?.text = context.resources.getString(R.string.hint_notebook)
                    tvHint?.visibility = View.VISIBLE
                    tvPlaceHolder?.visibility = View.VISIBLE
                    tvPlaceHolder?.text = context.resources.getString(R.string.no_data)
                } else {
                    svPlaceHolder!!.visibility = View.GONE
                    rvDataList!!.visibility = View.VISIBLE
                }

                try {
                    dialog.show()
                } catch (e: WindowManager.BadTokenException) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Builds a language list sheet. Each row is the second element of one
         * LanguageHelper.LIST_LANGUAGE entry, in list order. The tapped row's position is passed
         * back, so the caller can index LIST_LANGUAGE with it directly.
         */
        fun showSelectLanguage(context: Context, onLanguageClickListener: (Int) -> Unit) {

            val dialog = BottomSheetDialog(context)

            // The overlay window type is set unconditionally, and dialog.window is taken as
            // non-null.
            dialog.window!!.setType(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else {
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
                }
            )

            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(true)
            dialog.setContentView(R.layout.bs_select_language)

            // The sheet height is fixed at three fifths of the display height, read from system
            // resources rather than from the context. For example, a screen 2400 pixels tall gives
            // a sheet of 1440 pixels.
            val windowHeight = Resources.getSystem().displayMetrics.heightPixels

            val finalHeight = (windowHeight * 3) / 5

            val bottomSheetInternal = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            bottomSheetInternal?.layoutParams?.height = finalHeight
            bottomSheetInternal?.requestLayout()
            if (bottomSheetInternal != null) {
                val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetInternal)
                if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
                bottomSheetBehavior.isHideable = false
            }

            // If the list view is missing, the function returns without showing the sheet.
            val listView = dialog.findViewById<ListView>(R.id.list_languages)?:return

            val listLanguages = ArrayList<String>()

            val languages = LanguageHelper.LIST_LANGUAGE
            for (language in languages) {
                listLanguages.add(language[1])
            }

            val adapter = ArrayAdapter(
                context,
                android.R.layout.simple_list_item_1,
                android.R.id.text1,
                listLanguages
            )

            listView.adapter =  adapter

            // The sheet is dismissed before the listener is invoked, so the sheet is already
            // closed when the caller reacts to the choice.
            listView.onItemClickListener = AdapterView.OnItemClickListener { adapterView, view, position, id ->
                dialog?.dismiss()
                onLanguageClickListener.invoke(position)
            }


            try {
                dialog.show()
            } catch (e: WindowManager.BadTokenException) {
                e.printStackTrace()
            }
        }

        /**
         * Builds the flashcard settings sheet with its own PrefHelper. Each control reads its
         * stored value and writes every change straight back. On dismiss, autoNextCallback
         * receives "true" or "false" only when auto-next changed. callback runs only when the
         * display filter or random order changed, compared with the values read when the sheet
         * opened.
         */
        fun showSettingsFlashcard(
            context: Context,
            autoNextCallback: StringCallback?,
            callback: VoidCallback?
        ) {

            val prefHelper = PrefHelper(context)

            val dialog = BottomSheetDialog(context)
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(true)
            dialog.setContentView(R.layout.bs_settings_flashcard)

            val swSpeak = dialog.findViewById<SwitchCompat>(R.id.sw_speak)
            val swRandom = dialog.findViewById<SwitchCompat>(R.id.sw_random)
            val spnDisplay = dialog.findViewById<Spinner>(R.id.spn_display)
            val numberView = dialog.findViewById<NumberView>(R.id.number_view)
            val swAutoNext = dialog.findViewById<SwitchCompat>(R.id.sw_auto_next)
            val swSpeakMeaning = dialog.findViewById<SwitchCompat>(R.id.sw_speak_mean)
            val swAutoFlip = dialog.findViewById<SwitchCompat>(R.id.sw_auto_flip)
            val layoutAutoFlip = dialog.findViewById<View>(R.id.layout_auto_flip)

            val swFrontWord = dialog.findViewById<SwitchCompat>(R.id.sw_setting_word_front)
            val swBackWord = dialog.findViewById<SwitchCompat>(R.id.sw_setting_word_back)
            val swFrontPinyin = dialog.findViewById<SwitchCompat>(R.id.sw_setting_pinyin_front)
            val swBackPinyin = dialog.findViewById<SwitchCompat>(R.id.sw_setting_pinyin_back)
            val swFrontMeaning = dialog.findViewById<SwitchCompat>(R.id.sw_setting_mean_front)
            val swBackMeaning = dialog.findViewById<SwitchCompat>(R.id.sw_setting_mean_back)

            // The value callback saves every new value. When the stored speed is exactly 3, the
            // new value is exactly 2.5 and auto speak is on, an alert with the minium_speed_audio
            // text is shown first, and the value is still saved. Stepping from 3 to 2.5 triggers
            // it; stepping from 2.5 to 2 does not.
            numberView?.setAttribute(
                context.getString(R.string.speed),
                0.5f, 10f, 0.5f, "s"
            ) { value: Float ->
                if (prefHelper.getAutoNextFlashCardSpeed() == 3f && value == 2.5f) {
                    if (prefHelper.isAutoSpeak()) {
                        SimpleAlert.showAlert(
                            context,
                            "",
                            context.getString(R.string.minium_speed_audio)
                        )
                    }
                }
                prefHelper.setAutoNexFlashCardSpeed(value)
            }
            // The stored speed is set as the current number only after setAttribute has configured
            // the view.
            if (numberView != null) {
                numberView.setNumber(prefHelper.getAutoNextFlashCardSpeed())
            }

            // The speed picker and the auto-flip row are visible only while auto-next is on. The
            // auto-next listener below toggles both together with the preference.
            numberView?.visibility =
                if (prefHelper.isAutoNextFlashCard) View.VISIBLE else View.GONE
            layoutAutoFlip?.visibility =
                if (prefHelper.isAutoNextFlashCard) View.VISIBLE else View.GONE

            if (swAutoNext != null) {
                swAutoNext.isChecked = prefHelper.isAutoNextFlashCard
            }
            if (swAutoNext != null) {
                swAutoNext.setOnCheckedChangeListener { compoundButton, b ->
                    prefHelper.isAutoNextFlashCard = b
                    numberView?.visibility = if (b) View.VISIBLE else View.GONE
                    layoutAutoFlip?.visibility = if (b) View.VISIBLE else View.GONE
                }
            }

            if (swAutoFlip != null) {
                swAutoFlip.isChecked = prefHelper.isAutoBackFlip()
            }
            if (swAutoFlip != null) {
                swAutoFlip.setOnCheckedChangeListener { compoundButton, b ->
                    prefHelper.setAutoBackFlip(b)
                }
            }

            if (swSpeak != null) {
                swSpeak.isChecked = prefHelper.isAutoSpeak()
            }
            if (swSpeak != null) {
                swSpeak.setOnCheckedChangeListener { compoundButton, b ->
                    // Review Auto voice
                    prefHelper.setAutoSpeak(b)
                }
            }

            if (swSpeakMeaning != null) {
                swSpeakMeaning.isChecked = prefHelper.isSpeakMeanFlashCard()
            }
            if (swSpeakMeaning != null) {
                swSpeakMeaning.setOnCheckedChangeListener { compoundButton, b ->
                    prefHelper.setSpeakMeanFlashCard(b)
                }
            }

            // isRandom is read once and used both for the switch and for the comparison on
            // dismiss.
            val isRandom = prefHelper.isRandom()
            if (swRandom != null) {
                swRandom.isChecked = isRandom
            }
            if (swRandom != null) {
                swRandom.setOnCheckedChangeListener { compoundButton, b -> prefHelper.setRandom(b) }
            }

            // Six switches form a grid of three keys, "w", "p" and "m", each with a front flag
            // (true) and a back flag (false). The getter's second argument picks the side, and the
            // setter takes the key, the side and the new value. For example, the back "m" switch
            // reads getFlashCardSetting("m", false) and writes setFlashCardSettings("m", false,
            // b).
            if (swFrontWord != null) {
                swFrontWord.isChecked = prefHelper.getFlashCardSetting("w", true)
            }
            if (swFrontPinyin != null) {
                swFrontPinyin.isChecked = prefHelper.getFlashCardSetting("p", true)
            }
            if (swFrontMeaning != null) {
                swFrontMeaning.isChecked = prefHelper.getFlashCardSetting("m", true)
            }
            if (swBackWord != null) {
                swBackWord.isChecked = prefHelper.getFlashCardSetting("w", false)
            }
            if (swBackPinyin != null) {
                swBackPinyin.isChecked = prefHelper.getFlashCardSetting("p", false)
            }
            if (swBackMeaning != null) {
                swBackMeaning.isChecked = prefHelper.getFlashCardSetting("m", false)
            }
            // These listeners are attached after the initial isChecked values are set, so filling
            // the switches does not write anything.
            if (swFrontWord != null) {
                swFrontWord.setOnCheckedChangeListener { compoundButton, b ->
                    prefHelper.setFlashCardSettings("w", true, b)
                }
            }
            if (swFrontPinyin != null) {
                swFrontPinyin.setOnCheckedChangeListener { compoundButton, b ->
                    prefHelper.setFlashCardSettings("p", true, b)
                }
            }
            if (swFrontMeaning != null) {
                swFrontMeaning.setOnCheckedChangeListener { compoundButton, b ->
                    prefHelper.setFlashCardSettings("m", true, b)
                }
            }
            if (swBackWord != null) {
                swBackWord.setOnCheckedChangeListener { compoundButton, b ->
                    prefHelper.setFlashCardSettings("w", false, b)
                }
            }
            if (swBackPinyin != null) {
                swBackPinyin.setOnCheckedChangeListener { compoundButton, b ->
                    prefHelper.setFlashCardSettings("p", false, b)
                }
            }
            if (swBackMeaning != null) {
                swBackMeaning.setOnCheckedChangeListener { compoundButton, b ->
                    prefHelper.setFlashCardSettings("m", false, b)
                }
            }

            // The display filter options are indexed 0 to 4 in this order, and the stored display
            // value is used as the spinner index. DisplayFlashcardListener is given the
            // PrefHelper.
            val values: ArrayList<String> = arrayListOf(
                context.resources.getString(R.string.dont_know),
                context.resources.getString(R.string.not_sure),
                context.resources.getString(R.string.remember),
                context.resources.getString(R.string.favorite),
                context.getString(R.string.all)
            )
            val adapter = ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, values)
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spnDisplay?.adapter = adapter

            val currentDisplay = prefHelper.getDisplayFlashcard()
            spnDisplay?.setSelection(currentDisplay)
            spnDisplay?.onItemSelectedListener = DisplayFlashcardListener(prefHelper)

            // Cached so the dismiss handler can tell whether auto-next changed during this
            // session. Turning it on and back off counts as no change.
            val autoNextCache = prefHelper.isAutoNextFlashCard

            dialog.setOnDismissListener {
                if (autoNextCache != prefHelper.isAutoNextFlashCard) {
                    autoNextCallback?.execute(prefHelper.isAutoNextFlashCard.toString())
                }
                // The display-card event is posted to the default EventBus on every dismiss,
                // whether or not anything changed.
                EventBus.getDefault().post(EventState.EVENT_DISPLAY_CARD_VIEW)
                if (currentDisplay != prefHelper.getDisplayFlashcard() || isRandom != prefHelper.isRandom()) {
                    callback?.execute()
                }
            }
            try {
                dialog.show()
            } catch (e: WindowManager.BadTokenException) {
                e.printStackTrace()
            }
        }

        /**
         * Builds a free-form recognition intent for langCode that asks for up to 5 results with
         * partial results turned on. The calling package is a fixed string rather than one read
         * from a context. The speech sheets pass it to SpeechRecognizer.startListening, and
         * showSpeechDialogFragment also uses it as an activity intent.
         */
        fun createRecognizeIntent(langCode: String): Intent {
            val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, langCode)
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5)

            intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, "ai.dunno.dict")
            intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
            return intent
        }

        /**
         * Builds the speech input sheet as an overlay window. If no recognizer is available, a
         * short toast is shown and nothing else happens. Otherwise a SpeechRecognizer starts
         * listening at once and feeds results into a list. Tapping a result passes its text to
         * onResult and dismisses the sheet. langCode is a captured var, so the language buttons
         * change which language later restarts use.
         */
        fun showSpeechDialogOverLay(context: Context, onResult: (String) -> Unit) {
            if (!SpeechRecognizer.isRecognitionAvailable(context)) {
                Toast.makeText(context, R.string.no_speech_recognition_tip, Toast.LENGTH_SHORT).show()
                return
            }
            val prefHelper = PrefHelper(context)
            var langCode = prefHelper.getDBLanguage()

            val dialog = BottomSheetDialog(context)
            dialog.window?.setType(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else {
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
                }
            )

            dialog.setContentView(R.layout.speech_bsdf)

            // The !! means the sheet container must exist. requestLayout asks for a new layout
            // pass after the content change.
            val sheetInternal = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
            sheetInternal.requestLayout()

            val bottomSheetBehavior = BottomSheetBehavior.from(sheetInternal)
            if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
            // Hideable here, unlike the voice and notebook sheets, so swiping the sheet down
            // closes it and runs the dismiss cleanup.
            bottomSheetBehavior.isHideable = true

            val imgLang1 = sheetInternal.findViewById<ImageView>(R.id.imgLang1)
            val imgLang2 = sheetInternal.findViewById<ImageView>(R.id.imgLang2)
            val imgMic = sheetInternal.findViewById<ImageView>(R.id.imgMic)
            val rippleView = sheetInternal.findViewById<RippleView>(R.id.rippleSpeech)
            val rvRecognizer = sheetInternal.findViewById<RecyclerView>(R.id.rvRecognizer)
            val tvPrompt = sheetInternal.findViewById<CustomTextView>(R.id.tvPromptSpeech)
            val tvDescription = sheetInternal.findViewById<CustomTextView>(R.id.tvDescription)

            // The description stays hidden until the first result arrives, and is hidden again
            // each time the recognizer becomes ready.
            tvDescription.visibility = View.INVISIBLE

            val speechAdapter = SpeechRecognizerAdapter(context = context)

            speechAdapter.onItemClickListener = {
                onResult.invoke(it)
                dialog.dismiss()
            }

            rvRecognizer.adapter = speechAdapter
            rvRecognizer.layoutManager = LinearLayoutManager(context)

            // Restores both language icons to full size and full opacity. It runs after a result
            // or an error to undo the emphasis added when listening starts.
            val onUpdateUI: () -> Unit = {
                AnimatorSet().also { animatorSet: AnimatorSet ->
                    animatorSet.play(AnimationHelper.scaleView(imgLang1, 1F))
                        .with(AnimationHelper.scaleView(imgLang2, 1F))
                        .with(AnimationHelper.alphaAnimation(imgLang1, 1F))
                        .with(AnimationHelper.alphaAnimation(imgLang2, 1F))
                    animatorSet.start()
                }
            }

            // imgLang2 gets a flag only for "vi", "es" or "fr". Any other DB language keeps the
            // image from the layout.
            if (langCode == "vi") {
                imgLang2.setImageResource(R.drawable.ic_vn)
            }
            if (langCode == "es") {
                imgLang2.setImageResource(R.drawable.ic_spain)
            }
            if (langCode == "fr") {
                imgLang2.setImageResource(R.drawable.ic_france)
            }
            // langCode starts as the DB language and becomes "en" when the saved language position
            // is 0. Example: with DB "vi", position 0 listens in English and position 1 in
            // Vietnamese.
            if (prefHelper.getCurrentLangPosition() == 0) {
                langCode = "en"
            }
            // CustomRecognitionListener exposes the lambdas assigned below. Its isListening flag
            // decides whether a tap stops or starts recognition.
            val recognizeListener = CustomRecognitionListener()
            recognizeListener.onRms = {
                rippleView.newRipple()
            }
            // For each text result, the description is shown, the prompt switches to the result
            // label, the text is appended to the list, and the mic and language icons are reset.
            // onUpdate below only appends.
            recognizeListener.onTextResult = {
                tvDescription.visibility = View.VISIBLE
                tvPrompt.text = context.getString(R.string.result_label_hazii_speech_recognizer)
                speechAdapter.addItem(it)
                imgMic.setImageResource(R.drawable.ic_mic_white)
                onUpdateUI.invoke()
            }

            recognizeListener.onUpdate = {
                speechAdapter.addItem(it)
            }

            // In this variant an error resets the mic icon and the language icons; the error code
            // is not inspected.
            recognizeListener.onErrorCallBack = {
                imgMic.setImageResource(R.drawable.ic_mic_white)
                onUpdateUI.invoke()
            }

            // When the recognizer is ready, old results are cleared, the pause icon and the prompt
            // are shown, and the active language is emphasised. For "en", imgLang1 grows to 1.2
            // while imgLang2 shrinks to 0.8 at half opacity; otherwise the two are swapped.
            recognizeListener.onReadyForSpeechCallBack = {
                tvDescription.visibility = View.INVISIBLE
                tvPrompt.text = context.getString(R.string.speech_prompt)
                speechAdapter.clearData()
                imgMic.setImageResource(R.drawable.ic_baseline_pause_24)
                val animatorSet = AnimatorSet()
                if (langCode == "en") {
                    animatorSet.play(AnimationHelper.scaleView(imgLang1, 1.2F))
                        .with(AnimationHelper.scaleView(imgLang2, 0.8F))
                        .with(AnimationHelper.alphaAnimation(imgLang2, 0.5F))
                    animatorSet.start()
                } else {
                    animatorSet.play(AnimationHelper.scaleView(imgLang2, 1.2F))
                        .with(AnimationHelper.scaleView(imgLang1, 0.8F))
                        .with(AnimationHelper.alphaAnimation(imgLang1, 0.5F))
                    animatorSet.start()
                }
            }

            // The listener is registered before listening starts, so the first ready and result
            // callbacks reach it.
            val speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context)
            speechRecognizer.setRecognitionListener(recognizeListener)
            speechRecognizer.also { speechRecognizerNotNull ->
                try {
                    // A SecurityException on the first start is swallowed. The sheet still opens,
                    // and tapping the ripple tries again.
                    speechRecognizerNotNull.startListening(createRecognizeIntent(langCode.orEmpty()))
                } catch (ignored: SecurityException) {
                }
            }
            if (!dialog.isShowing) {
                dialog.show()
            }

            // On dismiss, an active session is stopped and the recognizer is destroyed. An
            // IllegalStateException from either call is ignored.
            dialog.setOnDismissListener {
                try {
                    if (recognizeListener.isListening) {
                        speechRecognizer.stopListening()
                    }
                    speechRecognizer.destroy()
                } catch (e: IllegalStateException) {
                }
            }

            // Tapping the ripple toggles recognition: it stops an active session, or otherwise
            // starts a new one with the current langCode.
            rippleView.setOnClickListener { view: View ->

                AnimationHelper.scaleAnimation(
                    view,
                    object : VoidCallback {
                        override fun execute() {
                            if (recognizeListener.isListening) {
                                speechRecognizer.stopListening()
                            } else {
                                speechRecognizer.startListening(createRecognizeIntent(langCode.orEmpty()))
                            }
                        }
                    },
                    0.96F
                )
            }
            // Choosing English stops any active session, saves position 0, sets langCode to "en"
            // and starts listening again at once. The second icon below does the same with
            // position 1 and the DB language.
            imgLang1.setOnClickListener {
                if (recognizeListener.isListening) {
                    speechRecognizer.stopListening()
                }
                prefHelper.setCurrentLangPosition(0)
                langCode = "en"
                speechRecognizer.also { speechRecognizerNotNull ->
                    speechRecognizerNotNull.startListening(createRecognizeIntent(langCode.orEmpty()))
                }
            }
            imgLang2.setOnClickListener {
                if (recognizeListener.isListening) {
                    speechRecognizer.stopListening()
                }
                prefHelper.setCurrentLangPosition(1)
                langCode = prefHelper.getDBLanguage()
                speechRecognizer.also { speechRecognizerNotNull ->
                    speechRecognizerNotNull.startListening(createRecognizeIntent(langCode.orEmpty()))
                }
            }
            // When the DB language is "en", both buttons would select English, so both are hidden.
            if (prefHelper.getDBLanguage() == "en") {
                imgLang1?.visibility = View.GONE
                imgLang2?.visibility = View.GONE
            }
        }

        /**
         * Returns true when speech recognition is available. Otherwise it shows an alert carrying
         * an OpenSpeechRecognizerCallback and returns false, and the caller is expected to stop
         * there.
         */
        fun checkSpeechRecognizer(context: Context): Boolean {
            if (SpeechRecognizer.isRecognitionAvailable(context)) return true
            val title = context.getString(R.string.no_speech_recognition)
            val content = context.getString(R.string.no_speech_recognition_tip)
            val callback = OpenSpeechRecognizerCallback(context)
            SimpleAlert.showAlert(
                context,
                title,
                content,
                null,
                null,
                null,
                callback,
                null
            )
            return false
        }

        /**
         * The same speech sheet as the overlay version, but shown as a normal dialog with no
         * overlay window type. A missing recognizer is reported through the alert from
         * checkSpeechRecognizer. An insufficient-permissions error falls back to the system
         * recognition activity.
         */
        fun showSpeechDialogFragment(context: Context, onResult: (String) -> Unit) {
            val prefHelper = PrefHelper(context)
            if (!checkSpeechRecognizer(context)) return

            var langCode = prefHelper.getDBLanguage()

            val dialog = BottomSheetDialog(context)

            dialog.setContentView(R.layout.speech_bsdf)

            val sheetInternal = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
            sheetInternal.requestLayout()

            val bottomSheetBehavior = BottomSheetBehavior.from(sheetInternal)
            if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
            bottomSheetBehavior.isHideable = true

            val imgLang1 = sheetInternal.findViewById<ImageView>(R.id.imgLang1)
            val imgLang2 = sheetInternal.findViewById<ImageView>(R.id.imgLang2)
            val imgMic = sheetInternal.findViewById<ImageView>(R.id.imgMic)
            val rippleView = sheetInternal.findViewById<RippleView>(R.id.rippleSpeech)
            val rvRecognizer = sheetInternal.findViewById<RecyclerView>(R.id.rvRecognizer)
            val tvPrompt = sheetInternal.findViewById<CustomTextView>(R.id.tvPromptSpeech)
            val tvDescription = sheetInternal.findViewById<CustomTextView>(R.id.tvDescription)

            tvDescription.visibility = View.INVISIBLE

            val speechAdapter = SpeechRecognizerAdapter(context = context)

            speechAdapter.onItemClickListener = {
                onResult.invoke(it)
                dialog.dismiss()
            }

            rvRecognizer.adapter = speechAdapter
            rvRecognizer.layoutManager = LinearLayoutManager(context)

            val onUpdateUI: () -> Unit = {
                AnimatorSet().also { animatorSet: AnimatorSet ->
                    animatorSet.play(AnimationHelper.scaleView(imgLang1, 1F))
                        .with(AnimationHelper.scaleView(imgLang2, 1F))
                        .with(AnimationHelper.alphaAnimation(imgLang1, 1F))
                        .with(AnimationHelper.alphaAnimation(imgLang2, 1F))
                    animatorSet.start()
                }
            }

            if (langCode == "vi") {
                imgLang2.setImageResource(R.drawable.ic_vn)
            }
            if (langCode == "es") {
                imgLang2.setImageResource(R.drawable.ic_spain)
            }
            if (langCode == "fr") {
                imgLang2.setImageResource(R.drawable.ic_france)
            }
            // Same rule as the overlay variant: saved position 0 forces "en", and position 1 keeps
            // the DB language.
            if (prefHelper.getCurrentLangPosition() == 0) {
                langCode = "en"
            }
            val recognizeListener = CustomRecognitionListener()
            recognizeListener.onRms = {
                rippleView?.newRipple()
            }
            recognizeListener.onTextResult = {
                tvDescription.visibility = View.VISIBLE
                tvPrompt.text = context.getString(R.string.result_label_hazii_speech_recognizer)
                speechAdapter.addItem(it)
                imgMic.setImageResource(R.drawable.ic_mic_white)
                onUpdateUI.invoke()
            }

            recognizeListener.onUpdate = {
                speechAdapter.addItem(it)
            }

            // For ERROR_INSUFFICIENT_PERMISSIONS, if the context is an AppCompatActivity, the
            // system recognition activity is launched with the current langCode and request code
            // 8120, and its result goes to that activity's onActivityResult. In that case the mic
            // and language icons are not reset. Any other error resets them.
            recognizeListener.onErrorCallBack = {
                if (it == SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS) {
                    // Fall back to the system recognizer activity
                    if (context is AppCompatActivity) {
                        context.startActivityForResult(
                            createRecognizeIntent(langCode.orEmpty()),
                            8120
                        )
                    }
                } else {
                    imgMic.setImageResource(R.drawable.ic_mic_white)
                    onUpdateUI.invoke()
                }
            }

            recognizeListener.onReadyForSpeechCallBack = {
                tvDescription.visibility = View.INVISIBLE
                tvPrompt.text = context.getString(R.string.speech_prompt)
                speechAdapter.clearData()
                imgMic.setImageResource(R.drawable.ic_baseline_pause_24)
                val animatorSet = AnimatorSet()
                if (langCode == "en") {
                    animatorSet.play(AnimationHelper.scaleView(imgLang1, 1.2F))
                        .with(AnimationHelper.scaleView(imgLang2, 0.8F))
                        .with(AnimationHelper.alphaAnimation(imgLang2, 0.5F))
                    animatorSet.start()
                } else {
                    animatorSet.play(AnimationHelper.scaleView(imgLang2, 1.2F))
                        .with(AnimationHelper.scaleView(imgLang1, 0.8F))
                        .with(AnimationHelper.alphaAnimation(imgLang1, 0.5F))
                    animatorSet.start()
                }
            }

            val speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context)
            speechRecognizer.setRecognitionListener(recognizeListener)
            // Listening starts before the sheet is shown, as in the overlay variant.
            speechRecognizer.also { speechRecognizerNotNull ->
                speechRecognizerNotNull.startListening(createRecognizeIntent(langCode.orEmpty()))
            }
            if (!dialog.isShowing) {
                dialog.show()
            }

            // In this variant the recognizer is stopped if it is still listening, and always
            // destroyed when the sheet is dismissed.
            dialog.setOnDismissListener {
                if (recognizeListener.isListening) {
                    speechRecognizer.stopListening()
                }
                speechRecognizer.destroy()
            }

            // Here the ripple and both language icons are used null-safely, so missing views only
            // lose their click handling.
            rippleView?.setOnClickListener { view: View ->

                AnimationHelper.scaleAnimation(
                    view,
                    object : VoidCallback {
                        override fun execute() {
                            if (recognizeListener.isListening) {
                                speechRecognizer.stopListening()
                            } else {
                                speechRecognizer.startListening(createRecognizeIntent(langCode.orEmpty()))
                            }
                        }
                    },
                    0.96F
                )
            }
            // Same as the overlay variant: stop an active session, save position 0, switch to "en"
            // and restart.
            imgLang1?.setOnClickListener {
                if (recognizeListener.isListening) {
                    speechRecognizer.stopListening()
                }
                prefHelper.setCurrentLangPosition(0)
                langCode = "en"
                speechRecognizer.also { speechRecognizerNotNull ->
                    speechRecognizerNotNull.startListening(createRecognizeIntent(langCode.orEmpty()))
                }
            }
            // Saves position 1, takes langCode from the DB language and restarts listening in that
            // language.
            imgLang2?.setOnClickListener {
                if (recognizeListener.isListening) {
                    speechRecognizer.stopListening()
                }
                prefHelper.setCurrentLangPosition(1)
                langCode = prefHelper.getDBLanguage()
                speechRecognizer.also { speechRecognizerNotNull ->
                    speechRecognizerNotNull.startListening(createRecognizeIntent(langCode.orEmpty()))
                }
            }
            // Hides both language buttons for an English database, as in the overlay variant.
            if (prefHelper.getDBLanguage() == "en") {
                imgLang1?.visibility = View.GONE
                imgLang2?.visibility = View.GONE
            }
        }
    }
}

/*
 * Builds and shows one-off dialogs from companion functions: yes/no alerts, text-entry dialogs for
 * forum reports, image links and word error reports, a forum category picker, a blocking loading
 * dialog, a voice picker and an upgrade prompt. Each function creates its own dialog, wires button
 * listeners that pass results back through caller-supplied callbacks, and then shows it. Several
 * of them wrap show() in a catch for WindowManager.BadTokenException, so a show that fails for a
 * dead window raises no error. A fresh PrefHelper per call supplies the user token and database
 * language that are sent with ForumClient and ClientAPI requests.
 */
package ai.dunno.dict.fragment.dialog

import ai.dunno.dict.R
import ai.dunno.dict.adapter.dialog.VoiceSelectDialogAdapter
import ai.dunno.dict.adapter.forum.FilterCategoryAdapter
import ai.dunno.dict.api.ClientAPI
import ai.dunno.dict.api.forum.api.ForumClient
import ai.dunno.dict.api.model.ErrorWordReport
import ai.dunno.dict.custom.CustomTextView
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.databases.top_trend_database.TopTrendOfflineDatabase
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.model.VoiceItem
import ai.dunno.dict.model.practice.PracticeQuestion
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.utils.app.CoroutineHelper
import ai.dunno.dict.utils.app.PrefHelper

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SimpleAlert {
    companion object {
        /**
         * These are the reportType values that showForumReporter accepts; any other value sends no
         * request, but the dialog is still dismissed.
         */
        val ARTICLE_TYPE = 0
        val COMMENT_TYPE = 1

        /**
         * The dialog is returned even when show() threw, so callers may get back a dialog that
         * never appeared.
         */
        fun showAlert(
            context: Context,
            title: String,
            message: String?,
            positive: String? = null,
            negative: String? = null,
            negativeCallback: VoidCallback? = null,
            positiveCallback: VoidCallback? = null,
            onDismissCallback: (() -> Unit)? = null,
            cancelable: Boolean = true,
            showNegative: Boolean = true
        ): AlertDialog {
            val builder = AlertDialog.Builder(context, R.style.AlertDialogCustom)
            builder.setTitle(title)
            builder.setMessage(message)
            builder.setCancelable(cancelable)

            // When no positive label is given, the label depends on showNegative: with both
            // buttons it is R.string.yes, and with showNegative false it is R.string.ok, so a lone
            // button reads as an acknowledgement.
            builder.setPositiveButton(
                positive ?: if (showNegative) context.getString(R.string.yes) else context.getString(
                    R.string.ok
                )
            ) { _, _ ->
                positiveCallback?.execute()
            }
            // The negative button is always created, even when showNegative is false; in that case
            // it is hidden after show() below.
            builder.setNegativeButton(negative ?: context.getString(R.string.no)) { dialog, _ ->
                dialog.dismiss()
                negativeCallback?.execute()
            }

            val dialog = builder.create()

            dialog.setOnDismissListener {
                onDismissCallback?.invoke()
            }

            // The show listener colours the positive button once the dialog's buttons exist,
            // because getButton only returns a view after the dialog has been shown.
            dialog.setOnShowListener {
                val btnPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                btnPositive.setTextColor(ContextCompat.getColor(context, R.color.colorTypeWord))
            }

            try {
                dialog.show()
            } catch (e: WindowManager.BadTokenException) {
            }
            (dialog.window?.findViewById<View>(android.R.id.button1) as? Button)?.apply {
                typeface = Typeface.DEFAULT_BOLD
                setTextColor(context.resources.getColor(R.color.colorTextRed))
            }
            (dialog.window?.findViewById<View>(android.R.id.button2) as? Button)?.apply {
                typeface = Typeface.DEFAULT_BOLD
                if (!showNegative) {
                    // INVISIBLE rather than GONE keeps the hidden button's space, so the positive
                    // button stays in place.
                    visibility = View.INVISIBLE
                }
            }
            return dialog
        }

        fun showForumReporter(
            lifecycleOwner: LifecycleOwner,
            context: Context,
            idOrSlug: String,
            reportType: Int,
            onSuccess: () -> Unit,
            onFailure: () -> Unit
        ) {
            // The report is sent with the token from the stored user profile, or with null when no
            // profile exists.
            val helper = PrefHelper(context)
            val df = SimpleEditTextDF.newInstance(context).apply {
                setDialogTitle(SpannableString(context.getString(R.string.report_violations)))
                setEdtHint(context.getString(R.string.reason_reporting))
                setDoneClickListener {
                    // An empty reason shows a toast and leaves the dialog open. Any non-empty
                    // text, including only spaces, is sent.
                    if (it.count() > 0) {
                        val userProfile = helper.userProfile
                        val token = userProfile?.token
                        when (reportType) {
                            ARTICLE_TYPE -> {
                                ForumClient.reportArticle(
                                    lifecycleOwner,
                                    token,
                                    idOrSlug,
                                    helper.getDBLanguage(),
                                    it,
                                    onSuccess,
                                    onFailure
                                )
                            }
                            COMMENT_TYPE -> {
                                ForumClient.reportComment(
                                    lifecycleOwner,
                                    token,
                                    idOrSlug,
                                    helper.getDBLanguage(),
                                    it,
                                    onSuccess,
                                    onFailure
                                )
                            }
                        }
                        // The dialog dismisses as soon as the request starts, so onSuccess or
                        // onFailure may arrive after it is gone.
                        dismiss()
                    } else {
                        Toast.makeText(context, R.string.reason_reporting, Toast.LENGTH_SHORT)
                            .show()
                    }
                    true
                }
            }
            // The isAdded check prevents adding the same fragment twice.
            if (!df.isAdded) df.show()
        }

        fun showSelectCategoryForum(
            lifecycleOwner: LifecycleOwner,
            context: Context,
            onSelectedCallback: (ArrayList<Int>) -> Unit
        ) {
            val helper = PrefHelper(context)
            val builder = AlertDialog.Builder(context)
            val parEnt = View.inflate(context, R.layout.dialog_simple_recyclerview, null)
            builder.setView(parEnt)

            val tvHeader = parEnt.findViewById<CustomTextView>(R.id.tvHeader)
            val rvSimple = parEnt.findViewById<RecyclerView>(R.id.rvSimple)
            val btnCancel = parEnt.findViewById<Button>(R.id.btnCancel)
            val btnAccept = parEnt.findViewById<Button>(R.id.btnAccept)
            val dialog = builder.create()

            tvHeader.text = context.getString(R.string.chose_category_to_follow)
            btnCancel.setOnClickListener {
                AnimationHelper.scaleAnimation(it, { dialog.dismiss() }, 0.96f)
            }

            val adapter = FilterCategoryAdapter(context)
            rvSimple.adapter = adapter
            rvSimple.layoutManager = GridLayoutManager(context, 2)

            val userProfile = helper.userProfile
            val token = userProfile?.token

            // Categories load asynchronously and fill the grid only on success. The failure
            // callback is empty, so on an error the grid stays empty and Accept returns whatever
            // getChangeCategoriesId gives for an empty adapter.
            ForumClient.getCategories(
                lifecycleOwner,
                token,
                helper.getDBLanguage(),
                TopTrendOfflineDatabase(context),
                {
                    adapter.setData(it)
                }, {

                })


            // The selection is read from the adapter only when Accept is tapped, then handed to
            // the caller before the dialog closes.
            btnAccept.setOnClickListener {
                AnimationHelper.scaleAnimation(it, {
                    onSelectedCallback(adapter.getChangeCategoriesId())
                    dialog.dismiss()
                }, 0.96f)
            }
            try {
                if (!dialog.isShowing) dialog.show()
            } catch (e: WindowManager.BadTokenException) {
            }
        }


        /**
         * The dialog cannot be cancelled by the user, so the caller must keep the returned Dialog
         * and dismiss it.
         */
        fun showLoadingDialog(title: String, context: Context): Dialog {
            val dialog = Dialog(context)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(false)

            val view =
                LayoutInflater.from(context).inflate(R.layout.dialog_import_entry, null, false)
            view.findViewById<CustomTextView>(R.id.tv_title).text = title
            dialog.setContentView(view)
            try {
                if (!dialog.isShowing) dialog.show()
            } catch (e: WindowManager.BadTokenException) {
            }
            return dialog
        }

        fun showSelectVoiceDialog(
            context: Context,
            isUs: Boolean,
            onVoiceChange: ((VoiceItem) -> Unit)? = null
        ) {
            val helper = PrefHelper(context)
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_select_voice, null, false)

            val builder = AlertDialog.Builder(context)
            builder.setView(view)
            val dialog = builder.create()

            val rvVoices = view.findViewById<RecyclerView>(R.id.rvVoices)
            val tvAccept = view.findViewById<TextView>(R.id.tvAccept)
            val tvCancel = view.findViewById<TextView>(R.id.tvCancel)

            val adapter = VoiceSelectDialogAdapter(context, isUs)
            rvVoices.adapter = adapter
            rvVoices.layoutManager = LinearLayoutManager(context)

            tvAccept.setOnClickListener {
                AnimationHelper.scaleAnimation(it, {
                    // The saved voice for the chosen accent (US or UK) is compared with the
                    // adapter's selection. An unchanged choice returns early without dismissing,
                    // so Accept does nothing and the dialog stays open.
                    val oldTalkId = if (isUs) helper.getTalkIdUS() else helper.getTalkIdUK()
                    val currentVoiceItem = adapter.currentVoiceItem
                    val newTalkId = currentVoiceItem?.talkId
                    if (oldTalkId == newTalkId) return@scaleAnimation

                    if (isUs) {
                        // A null selection also returns early and leaves the dialog open.
                        val voiceItem = adapter.currentVoiceItem ?: return@scaleAnimation
                        helper.setTalkIdUS(voiceItem.talkId)
                    } else {
                        val voiceItem = adapter.currentVoiceItem ?: return@scaleAnimation
                        helper.setTalkIdUK(voiceItem.talkId)
                    }
                    // lastTalkUS is written only after a new talk id has been stored, recording
                    // which accent was changed last.
                    helper.lastTalkUS = isUs
                    onVoiceChange?.invoke(adapter.currentVoiceItem ?: return@scaleAnimation)
                    dialog.dismiss()
                }, 0.96f)
            }
            tvCancel.setOnClickListener {
                AnimationHelper.scaleAnimation(it, {
                    dialog.dismiss()
                }, 0.96f)
            }
            try {
                if (!dialog.isShowing) dialog.show()
            } catch (e: WindowManager.BadTokenException) {
            }
        }

        fun showDialogUpdateInterval(context: Context?, okCallback: VoidCallback?,clickAdsCallback: VoidCallback?) {
            // With a null context the call returns without showing anything or invoking either
            // callback.
            if (context == null) return

            val dialog = Dialog(context)
            dialog.setContentView(R.layout.dialog_update_interval)
            dialog.setCanceledOnTouchOutside(false)
            // A transparent window background lets the layout's own background shape show without
            // the default dialog frame.
            if (dialog.window != null) dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val buyNowBtn = dialog.findViewById<AppCompatButton>(R.id.btn_buy_now)
            val watchAdBtn = dialog.findViewById<TextView>(R.id.btn_watch_ad)

            // Each button runs its callback first and then dismisses. Touches outside do not close
            // the dialog, because setCanceledOnTouchOutside is false.
            buyNowBtn.setOnClickListener{
                okCallback?.execute()
                dialog.dismiss()
            }
            watchAdBtn.setOnClickListener{
                clickAdsCallback?.execute()
                dialog.dismiss()
            }

            dialog.show()

        }

        fun showChangeLinkImageAlert(context: Context, link: String?, onDone: (String) -> Unit) {
            val df = SimpleEditTextDF.newInstance(context).apply {
                setDialogTitle(SpannableString(context.getString(R.string.change_image)))
                setEdtHint(context.getString(R.string.enter_the_image_link))
                // The field is prefilled with the current link so it can be edited; a null link
                // starts empty.
                setEditText(link ?: "")
                setDoneClickListener {
                    // Only non-empty text is passed to onDone; empty input shows a toast and keeps
                    // the dialog open.
                    if (it.count() > 0) {
                        onDone(it)
                        dismiss()
                    } else {
                        Toast.makeText(context, R.string.enter_the_image_link, Toast.LENGTH_SHORT)
                            .show()
                    }
                    true
                }
            }
            if (!df.isAdded) df.show()
        }

        /** Asks what is wrong with a practice question's word and sends it as an error report (api/error/add). */
        fun showReportAlert(
            activity: Activity,
            activityMain: Activity?,
            isResult: Boolean,
            isFunFact: Boolean,
            isWordDetail: Boolean,
            coroutineHelper: CoroutineHelper?,
            customFont: Typeface?,
            entry: Entry,
            practiceQuestion: PracticeQuestion?,
            success: () -> Unit
        ) {
            val prefHelper = PrefHelper(activity)
            // This dialog is shown on the activity passed in, and its title names the reported
            // word after the localized prefix.
            val df = SimpleEditTextDF.newInstance(activity)
            df.dialogTitle = activity.getString(R.string.contact_to_report_error) + ": " + entry.word
            df.setDoneClickListener { text ->
                val content = text + (practiceQuestion?.let { " [" + it.type + "]" } ?: "")
                // The question type, when there is one, is appended in brackets: the text "bad
                // meaning" with a type that prints as 3 is sent as "bad meaning [3]". The report
                // carries the entry's type and id, the token or null, and the stored database
                // language.
                ClientAPI.sendError(
                    ErrorWordReport(entry.type, prefHelper.userProfile?.token, content,
                        entry.idWord, prefHelper.dbLanguage),
                    failedAction = { Toast.makeText(activity, R.string.error_occurred, Toast.LENGTH_SHORT).show() },
                    successAction = { success() })
                // Unlike the other text dialogs, this listener does not check for empty text and
                // does not dismiss the dialog itself. The success callback runs only from
                // ClientAPI's successAction, and a failure shows only a toast.
                true
            }
            df.show()
        }
    }
}

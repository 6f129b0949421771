/*
 * Two builders show a horizontal voice list in a PopupWindow placed above an anchor view. Picking
 * a voice speaks the text with that voice's talkId and a path rewritten to the accent, while the
 * adapter's second callback dismisses the window and runs onSelectVoice. showExactlyVoiceType
 * lists every voice of one accent and records that accent at once. showVoiceSpeech lists only the
 * currently saved US and UK voices and derives the accent from the tapped index. Both get a
 * focusable, outside-dismissable window from createPopWindow and compute the same clamped x
 * position.
 */
package ai.dunno.dict.utils.app

import ai.dunno.dict.R
import ai.dunno.dict.adapter.SelectVoiceAdapter
import ai.dunno.dict.adapter.popup.VoicePopupWindowAdapter
import ai.dunno.dict.model.VoiceItem
import ai.dunno.dict.utils.SpeakTextHelper
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

class PopupVoiceHelper {
    companion object {
        fun showExactlyVoiceType(
            text: String,
            path: String?,
            view: View,
            speakTextHelper: SpeakTextHelper,
            isUS: Boolean,
            needToSetImageView: Boolean = true,
            onSelectVoice: (() -> Unit)? = null
        ) {
            // Saved as soon as the popup opens, before any voice is picked.
            PrefHelper(view.context).lastTalkUS = isUS
            val viewPopup =
                LayoutInflater.from(view.context).inflate(R.layout.popup_setting_voice_exactly, null, false)
            val popWindow = createPopWindow(view.context)
            val recyclerView: RecyclerView = viewPopup.findViewById(R.id.rv_voice)
            // The first callback receives the tapped index and VoiceItem and speaks the text; the
            // second dismisses the window and then calls onSelectVoice.
            val adapter =
                VoicePopupWindowAdapter(view.context, isUS, { _, item ->
                    val tempPath: String? =
                        if (!path.isNullOrEmpty()) path.replace(
                            Regex("""\/(en|gb)\/"""),
                            "/${if (isUS) "us" else "gb"}/"
                        ) else null
                    // tempPath rewrites every /en/ or /gb/ segment to the chosen accent, e.g.
                    // audio/en/hi.mp3 becomes audio/us/hi.mp3 when isUS; a null or empty path
                    // stays null.
                    speakTextHelper.speakText(
                        text,
                        path = tempPath,
                        null,
                        talkId = item.talkId
                    ) {}
                    // Only an ImageView anchor shows the picked voice's image, and only when
                    // needToSetImageView is true; any other view is left unchanged.
                    when (view) {
                        is ImageView -> {
                            if (needToSetImageView) {
                                Glide.with(view)
                                    .load(item.srcImg).into(view)
                            }
                        }
                    }
                }, {
                    popWindow.dismiss()
                    onSelectVoice?.invoke()
                })
            popWindow.contentView = viewPopup
            recyclerView.adapter = adapter
            recyclerView.layoutManager =
                LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
            val list = mutableListOf<VoiceItem>().apply {
                addAll(if (isUS) SelectVoiceAdapter.VOICE_LIST_US else SelectVoiceAdapter.VOICE_LIST_UK)
                add(VoiceItem("", 0, 0, false))   // empty trailing item
            }
            adapter.replaceData(list)
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            val paddingLeft = view.resources.getDimensionPixelSize((R.dimen.dp8))
            // Shifts the popup three dp40 widths left of the anchor, clamped to the dp8 margin:
            // with dp40 = 120 px, an anchor at x 500 gives 140, while one at 300 gives -60 and is
            // raised to the margin.
            var xShow =
                location[0] - (3 * view.resources.getDimensionPixelSize(R.dimen.dp40)).toInt()
            if (xShow <= paddingLeft) {
                xShow = paddingLeft
            }
            // A BadTokenException, raised when the anchor's window can no longer host a popup, is
            // swallowed so nothing is shown.
            try {
                // Places the popup's top ten dp8 steps (80 dp) above the anchor's top edge, in
                // screen coordinates because of Gravity.TOP or START.
                popWindow.showAtLocation(
                    view, Gravity.TOP or Gravity.START, xShow,
                    location[1] - paddingLeft * 10
                )

            } catch (e: WindowManager.BadTokenException) {
            }
        }

        fun showVoiceSpeech(
            text: String,
            path: String?,
            view: View,
            speakTextHelper: SpeakTextHelper,
            onSelectVoice: (() -> Unit)? = null
        ) {

            val pref = PrefHelper(view.context)
            val viewPopupExactly =
                LayoutInflater.from(view.context).inflate(R.layout.popup_setting_voice_exactly, null, false)
            val popWindowExactly = createPopWindow(view.context)
            val rvVoiceExactly = viewPopupExactly.findViewById<RecyclerView>(R.id.rv_voice)
            val adapter =
                VoicePopupWindowAdapter(view.context, null, { index, item ->
                    pref.lastTalkUS = index == 0
                    val tempPath: String? =
                        if (!path.isNullOrEmpty()) path.replace(
                            Regex("""\/(en|gb)\/"""),
                            "/${if (pref.lastTalkUS) "us" else "gb"}/"
                        ) else null
                    speakTextHelper.speakText(
                        text,
                        path = tempPath,
                        null,
                        talkId = item.talkId
                    ) {}
                }, {
                    popWindowExactly.dismiss()
                    onSelectVoice?.invoke()
                })
            popWindowExactly.contentView = viewPopupExactly
            rvVoiceExactly.adapter = adapter
            rvVoiceExactly.layoutManager =
                LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
            val list = mutableListOf<VoiceItem>().apply {
                // Adds only the voice matching the saved US talkId, then the one matching the
                // saved UK talkId, so the list holds at most two voices plus the trailing empty
                // item.
                for (valueUS in SelectVoiceAdapter.VOICE_LIST_US) {
                    if (valueUS.talkId == pref.getTalkIdUS()) {
                        add(valueUS)
                        break
                    }
                }
                for (valueGB in SelectVoiceAdapter.VOICE_LIST_UK) {
                    if (valueGB.talkId == pref.getTalkIdUK()) {
                        add(valueGB)
                        break
                    }
                }
                add(VoiceItem("", 0, 0, false))
            }
            adapter.replaceData(list)
            val locationPrevious = IntArray(2)
            view.getLocationOnScreen(locationPrevious)
            val paddingLeft = view.resources.getDimensionPixelSize((R.dimen.dp8))
            var xShow =
                locationPrevious[0] - (3 * view.resources.getDimensionPixelSize(R.dimen.dp40)).toInt()
            if (xShow <= paddingLeft) {
                xShow = paddingLeft
            }
            // Same positioning as above, but only seven dp8 steps (56 dp) above the anchor.
            popWindowExactly.showAtLocation(
                view, Gravity.TOP or Gravity.START, xShow,
                locationPrevious[1] - paddingLeft * 7
            )
        }

        /**
         * Focusable and outside-touchable, so a touch outside the window dismisses it; the
         * transparent background lets the inflated layout supply its own look.
         */
        private fun createPopWindow(context: Context): PopupWindow {
            return PopupWindow(context).apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                isFocusable = true
                isOutsideTouchable = true
                isTouchable = true
            }
        }
    }
}

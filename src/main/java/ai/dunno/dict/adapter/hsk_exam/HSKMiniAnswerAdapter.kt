/*
 * Shows a list of sub-questions, each rendered by its own miniAnswer view with a running number
 * offset by startIndex. When a sub-question asks to move on, the adapter moves focus to the next
 * item, or past the end to the first unanswered item, and calls onRequestNextQuestion only once
 * every item is answered. It also owns one MediaPlayer, which releaseMedia and pauseMedia control
 * and which both mark as no longer alive.
 */
package ai.dunno.dict.adapter.hsk_exam

import ai.dunno.dict.api.hsk.model.HSKExam
import ai.dunno.dict.base.BaseAdapter
import ai.dunno.dict.databinding.ItemMiniAnswerBinding

import android.content.Context
import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java.io.EOFException

import kotlinx.coroutines.Job

class HSKMiniAnswerAdapter(
    context: Context,
    private val startIndex: Int,
    private val onRequestNextQuestion: (() -> Unit)? = null
) : BaseAdapter<HSKMiniAnswerAdapter.ViewHolder, HSKExam.Children>(context) {

    inner class ViewHolder(binding: ItemMiniAnswerBinding) : RecyclerView.ViewHolder(binding.root) {
        val miniAnswer = binding.miniAnswer
        val cardContent = binding.cardContent
    }

    /**
     * Index of the focused sub-question; it is updated on every move, and the holder bound at this
     * index is stored in currentHolder.
     */
    var positionFocus = 0
    private var currentHolder: ViewHolder? = null
    private val mediaPlayer = MediaPlayer()
    private var currentJob: Job? = null
    var isAlive = false

    private var onRequestAudio: (() -> Unit)? = null

    /**
     * Cancels any running job, then stops and frees the player. An IllegalStateException, which
     * stop throws when the player is not in a stoppable state, is only printed.
     */
    fun releaseMedia() {
        isAlive = false
        currentJob?.cancel()
        try {
            mediaPlayer.stop()
            mediaPlayer.release()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: EOFException) {
        }
    }

    /**
     * Rewinds to zero after pausing so the next playback starts from the beginning.
     */
    fun pauseMedia() {
        isAlive = false
        try {
            mediaPlayer.pause()
            mediaPlayer.seekTo(0)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }

    }

    fun setOnRequestAudio(onRequest: () -> Unit) {
        onRequestAudio = onRequest
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemMiniAnswerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    /**
     * Defaults to a no-op so bindView can call it before any listener is set.
     */
    private var requestNextQuestion: ((Int) -> Unit) = {}
    fun setOnRequestNextQuestion(requestNextQuestion: ((Int) -> Unit)) {
        this.requestNextQuestion = requestNextQuestion
    }

    override fun bindView(holder: ViewHolder, position: Int, viewType: Int, itemData: HSKExam.Children) {
        // The shown number is global, not per page: with startIndex 5 the item at position 2 is
        // numbered 7.
        holder.miniAnswer.setAnswer(itemData, startIndex + position)
        holder.miniAnswer.setOnNextQuestion {
            val pos = position + 1
            // With 3 items, a move from position 2 gives pos 3, which is not below itemCount, so
            // the search for an unanswered item starts at index 0.
            if (pos >= itemCount) {
                // Past the last item: go back to the first unanswered one, or ask for the next question if all are answered
                for (i in listData.indices) {
                    val item = listData[i]
                    if (!item.isAnswered()) {
                        requestNextQuestion(i)
                        positionFocus = i
                        return@setOnNextQuestion
                    }
                }
                onRequestNextQuestion?.invoke()
            } else {
                requestNextQuestion(pos)
                positionFocus = pos
            }
        }
        if (position == positionFocus) {
            currentHolder = holder
        }

    }
}

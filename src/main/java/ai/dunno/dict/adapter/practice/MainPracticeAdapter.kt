/*
 * Feeds a ViewPager2 with practice questions, one page per question, using one of six page layouts
 * chosen by the question's type. getItemViewType turns the question type into an int code, and
 * onCreateViewHolder inflates the matching binding and wraps its practiceView in a holder.
 * bindView runs data.createAnswer through coroutineHelper.execute, and in that call's second block
 * hands the question, the speech helper and the callbacks to the page's view. Answers are reported
 * through onAnswered and finished binds through onLoadedPage. When coroutineHelper is null,
 * nothing is bound and onLoadedPage is not called.
 */
package ai.dunno.dict.adapter.practice

import ai.dunno.dict.base.NewBaseAdapter
import ai.dunno.dict.custom.CustomRecognitionListener
import ai.dunno.dict.custom.practice.TypeChoseListeningView
import ai.dunno.dict.custom.practice.TypeImageChosenView
import ai.dunno.dict.custom.practice.TypeRecordAudio
import ai.dunno.dict.custom.practice.TypeSortListeningView
import ai.dunno.dict.custom.practice.TypeSortTextView
import ai.dunno.dict.custom.practice.TypeWriteImage
import ai.dunno.dict.databases.dictionary.DictionaryDB
import ai.dunno.dict.databinding.ItemPagerPracticeChosenImageBinding
import ai.dunno.dict.databinding.ItemPagerPracticeChosenListeningBinding
import ai.dunno.dict.databinding.ItemPagerPracticeRecordAudioBinding
import ai.dunno.dict.databinding.ItemPagerPracticeSortListeningBinding
import ai.dunno.dict.databinding.ItemPagerPracticeSortTextBinding
import ai.dunno.dict.databinding.ItemPagerPracticeWriteImageBinding
import ai.dunno.dict.model.practice.PracticeQuestion
import ai.dunno.dict.utils.SpeakTextHelper
import ai.dunno.dict.utils.app.CoroutineHelper

import android.content.Context
import android.speech.SpeechRecognizer
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * vpPractice is read only to compare a bound position with the page on screen. The one
 * speechRecognizer and customRecognitionListener are passed to every record-audio page that binds.
 */
class MainPracticeAdapter(
    context: Context,
    private val vpPractice: ViewPager2,
    private val coroutineHelper: CoroutineHelper?,
    private val speakTextHelper: SpeakTextHelper?,
    private val dictionarySQLiteDatabase: DictionaryDB?,
    private val speechRecognizer: SpeechRecognizer,
    private val customRecognitionListener: CustomRecognitionListener,
    private val onPlayAudioCallback: (PracticeQuestion, Int) -> Unit,
    private val onLoadedPage: (Int) -> Unit,
    private val onAnswered: (Boolean) -> Unit
) : NewBaseAdapter<RecyclerView.ViewHolder, PracticeQuestion>(context) {

    /**
     * These codes must stay distinct, because getItemViewType returns them and onCreateViewHolder
     * matches on them. 0 is also the fallback in both methods.
     */
    private var TYPE_IMAGE_CHOSEN = 0
    private val TYPE_LISTENING_CHOSEN = 1
    private val TYPE_SORT_TEXT = 2
    private val TYPE_SORT_LISTENING = 3
    private val TYPE_RECORD_AUDIO = 4
    private val TYPE_WRITE_IMAGE = 5

    /**
     * The holder argument, not the receiver, picks the branch. Its runtime class is the one
     * onCreateViewHolder made for this position's view type, so exactly one branch matches.
     */
    override fun RecyclerView.ViewHolder.bindView(
        data: PracticeQuestion,
        position: Int,
        holder: RecyclerView.ViewHolder?
    ) {
        // Build the answers in the background, then fill the page's view
        coroutineHelper?.execute({ data.createAnswer(dictionarySQLiteDatabase) }) {
            when (holder) {
                is ChosenImageViewHolder -> {
                    holder.practiceView.applyProps(data, speakTextHelper, onAnswered)
                }

                is ChosenListeningViewHolder -> {
                    // The lambda captures the position from bind time, so the audio callback gets
                    // this question and the index it was bound at.
                    holder.practiceView.applyProps(
                        data,
                        speakTextHelper,
                        { onPlayAudioCallback(data, position) },
                        onAnswered
                    )
                }

                is WriteImageViewHolder -> {
                    holder.practiceView.applyProps(data, speakTextHelper, onAnswered)
                }

                is SortTextViewHolder -> {
                    // Only the sort-text and record-audio views also receive coroutineHelper.
                    holder.practiceView.applyProps(coroutineHelper, data, speakTextHelper, onAnswered)
                }

                is SortListeningViewHolder -> {
                    holder.practiceView.applyProps(
                        data,
                        speakTextHelper,
                        { onPlayAudioCallback(data, position) },
                        onAnswered
                    )
                }

                is RecordAudioViewHolder -> {
                    // Only the page currently shown gets the speech recognizer
                    if (position != vpPractice.currentItem) return@execute
                    // Reached only for the current page. A record-audio page that binds while off
                    // screen is left without props.
                    holder.practiceView.applyProps(
                        coroutineHelper,
                        data,
                        speakTextHelper,
                        speechRecognizer,
                        customRecognitionListener,
                        onAnswered
                    )
                }
            }
            // A record-audio page that is off screen returns from the execute block before this
            // line, so onLoadedPage is not reported for it. Every other page type reports its
            // position here.
            onLoadedPage(position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // dataList is cast to PracticeQuestion, so a different element type would throw here. Any
        // type not listed, such as one added later to PracticeType, gets the image-choice page.
        // For example, TYPE_SORT_LISTEN maps to 3, which onCreateViewHolder turns into a
        // SortListeningViewHolder.
        return when ((dataList[position] as PracticeQuestion).type) {
            PracticeQuestion.PracticeType.TYPE_CHOSE_LISTEN -> TYPE_LISTENING_CHOSEN
            PracticeQuestion.PracticeType.TYPE_SORT_TEXT -> TYPE_SORT_TEXT
            PracticeQuestion.PracticeType.TYPE_SORT_LISTEN -> TYPE_SORT_LISTENING
            PracticeQuestion.PracticeType.TYPE_WRITE_IMAGE -> TYPE_WRITE_IMAGE
            PracticeQuestion.PracticeType.TYPE_RECORD_AUDIO -> TYPE_RECORD_AUDIO
            else -> TYPE_IMAGE_CHOSEN
        }
    }

    /**
     * Inflating with the parent but attachToParent false gives the page layout params from the
     * ViewPager2's RecyclerView, while RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_LISTENING_CHOSEN -> {
                val binding = ItemPagerPracticeChosenListeningBinding.inflate(inflater, parent, false)
                ChosenListeningViewHolder(binding)
            }

            TYPE_SORT_TEXT -> {
                val binding = ItemPagerPracticeSortTextBinding.inflate(inflater, parent, false)
                SortTextViewHolder(binding)
            }

            TYPE_SORT_LISTENING -> {
                val binding = ItemPagerPracticeSortListeningBinding.inflate(inflater, parent, false)
                SortListeningViewHolder(binding)
            }

            TYPE_RECORD_AUDIO -> {
                val binding = ItemPagerPracticeRecordAudioBinding.inflate(inflater, parent, false)
                RecordAudioViewHolder(binding)
            }

            TYPE_WRITE_IMAGE -> {
                val binding = ItemPagerPracticeWriteImageBinding.inflate(inflater, parent, false)
                WriteImageViewHolder(binding)
            }

            else -> {
                // Covers code 0 and any unmatched code, the same fallback getItemViewType uses, so
                // the two methods agree on the image-choice page.
                val binding = ItemPagerPracticeChosenImageBinding.inflate(inflater, parent, false)
                ChosenImageViewHolder(binding)
            }
        }
    }

    /**
     * Each holder keeps only the custom practice view from its binding, because bindView reaches
     * nothing else. As an inner class, each holder also holds a reference to this adapter.
     */
    inner class ChosenImageViewHolder(binding: ItemPagerPracticeChosenImageBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val practiceView: TypeImageChosenView = binding.practiceView
    }

    inner class ChosenListeningViewHolder(binding: ItemPagerPracticeChosenListeningBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * The field types differ per holder, so each applyProps call in bindView resolves against
         * its own view class and takes its own argument list.
         */
        val practiceView: TypeChoseListeningView = binding.practiceView
    }

    inner class RecordAudioViewHolder(binding: ItemPagerPracticeRecordAudioBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * This view is the only one given the shared speech recognizer and recognition listener.
         */
        val practiceView: TypeRecordAudio = binding.practiceView
    }

    inner class SortListeningViewHolder(binding: ItemPagerPracticeSortListeningBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val practiceView: TypeSortListeningView = binding.practiceView
    }

    inner class SortTextViewHolder(binding: ItemPagerPracticeSortTextBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val practiceView: TypeSortTextView = binding.practiceView
    }

    inner class WriteImageViewHolder(binding: ItemPagerPracticeWriteImageBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val practiceView: TypeWriteImage = binding.practiceView
    }
}

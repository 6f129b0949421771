/*
 * Turns Android speech recognizer events into assignable Kotlin lambdas and tracks whether a
 * session is live. A caller registers this listener with a SpeechRecognizer and sets the callbacks
 * it needs. isListening turns true on readiness or speech start, and false on end of speech or
 * error.
 */
package ai.dunno.dict.custom

import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.SpeechRecognizer

class CustomRecognitionListener : RecognitionListener {

    companion object {
        private const val TAG = "RecognitionListener"
    }

    var isListening = false
    var onTextResult: (text: String) -> Unit = {}
    var onErrorCallBack: (error: Int) -> Unit = {}
    var onRms: () -> Unit = {}
    var onUpdate: (text: String) -> Unit = {}
    var onReadyForSpeechCallBack: () -> Unit = {}

    override fun onReadyForSpeech(params: Bundle?) {
        isListening = true
        onReadyForSpeechCallBack()
    }

    override fun onRmsChanged(rmsdB: Float) {
        // Only levels of 2 dB or more fire onRms, so quiet background noise does not trigger it.
        if (rmsdB >= 2f) onRms()
    }

    override fun onPartialResults(partialResults: Bundle?) {
        val matches = partialResults!!.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
        matches?.let {
            // The last entry of the partial list is passed on as the running transcript.
            onUpdate(it[it.size - 1])
        }
    }

    override fun onBufferReceived(buffer: ByteArray?) {}

    override fun onBeginningOfSpeech() {
        isListening = true
    }

    override fun onEndOfSpeech() {
        isListening = false
    }

    override fun onError(error: Int) {
        // The error callback runs before isListening is cleared, so it still reads true.
        onErrorCallBack(error)
        isListening = false
    }

    override fun onResults(results: Bundle?) {
        val data = results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.get(0)
                ?: "Sorry!! No result!"
        onTextResult(data)
    }

    override fun onEvent(eventType: Int, params: Bundle?) {}
}

/*
 * Plays the word aloud when the notification's speaker is tapped, streaming English speech for it
 * from Google Translate's text-to-speech endpoint.
 */
package ai.dunno.dict.workmanager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri

class PlayAudioReceiver():BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.apply {
            val word = getStringExtra("word")
            if (word != null) {
                val mediaPlayer = MediaPlayer()
                mediaPlayer.setDataSource(
                    "https://translate.google.com/translate_tts?ie=UTF-8&client=tw-ob&q=" +
                        Uri.encode(word, "utf-8") + "&tl=en"
                )
                mediaPlayer.setOnPreparedListener {
                    mediaPlayer.start()
                }
                mediaPlayer.setOnCompletionListener {
                    it.stop()
                    it.release()
                }
                mediaPlayer.setOnErrorListener { mp, _, _ ->
                    mp.release()
                    true
                }
                // Preparation is asynchronous, so the receiver returns at once and playback starts
                // when the player is prepared. The player is released on completion or on error;
                // returning true marks the error as handled.
                mediaPlayer.prepareAsync() // to stream
            }

        }
    }
}

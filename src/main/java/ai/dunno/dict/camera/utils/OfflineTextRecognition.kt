package ai.dunno.dict.camera.utils

import ai.dunno.dict.camera.model.TextAnnotations
import android.graphics.Bitmap
import io.reactivex.Single

/**
 * Stand-in for on-device text recognition (an OCR engine, which is not rebuilt here): it finds
 * no text in any photo, so the camera screen shows its "no result" message and offers a rescan.
 */
class OfflineTextRecognition {
    fun processBitmap(bitmap: Bitmap): Single<List<TextAnnotations>> = Single.just(emptyList())
}

package ai.dunno.dict.camera.utils

import ai.dunno.dict.camera.model.BoundingPoly
import ai.dunno.dict.camera.model.TextAnnotations
import android.graphics.Bitmap
import io.reactivex.Single
import java.io.IOException

/**
 * Stand-in for on-device text recognition (an OCR engine that is not rebuilt here): the bitmap,
 * as a PNG, is read by Debian's tesseract-ocr (the `tesseract` command, its tsv output), and each
 * word comes back with its box in the bitmap's pixels. Without that command the Single fails.
 */
class OfflineTextRecognition {
    fun processBitmap(bitmap: Bitmap): Single<List<TextAnnotations>> = Single.fromCallable {
        val process = ProcessBuilder("tesseract", "stdin", "stdout", "tsv")
            .redirectError(ProcessBuilder.Redirect.DISCARD).start()
        process.outputStream.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val tsv = process.inputStream.bufferedReader().readText()
        if (process.waitFor() != 0) throw IOException("tesseract failed")
        // level page block paragraph line word left top width height confidence text
        tsv.lines().map { it.split("\t") }.filter { it.size >= 12 && it[0] == "5" && it[11].isNotBlank() }.map {
            val (x, y) = it[6].toInt() to it[7].toInt()
            val (x2, y2) = x + it[8].toInt() to y + it[9].toInt()
            TextAnnotations(it[11].trim(), BoundingPoly(listOf(
                BoundingPoly.Vertex(x, y), BoundingPoly.Vertex(x2, y), BoundingPoly.Vertex(x2, y2), BoundingPoly.Vertex(x, y2))))
        }
    }
}

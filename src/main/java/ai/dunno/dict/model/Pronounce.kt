/*
 * Holds a pronunciation's audio reference with two timed sequences: image frames, whose bitmap may
 * be null, and lyric text, each item carrying a time.
 */
package ai.dunno.dict.model

import android.graphics.Bitmap

data class Pronounce(
	val pronounces : List<PronounceItem>,
	val lyricPronounce : List<PronounceLyricItem>,
	val audio: String
) {
	class PronounceItem(
		val image : Bitmap?,
		val time : Double
	)

	class PronounceLyricItem(
		val text : CharSequence,
		val time : Double
	)

	/**
	 * String constants kept with the model; nothing in this class reads them.
	 */
	companion object {
		const val CLASS_NAME = "qk2RKd"
		const val CLASS_LYRIC = "seLqNc"
		const val CLASS_STRESS_LYRIC = "fRnmAb"
		const val CLASS_IMAGE_NAME = "rISBZc"

		const val PROP_DURATION_SVG = "data-viseme-duration"
		const val PROP_DURATION_LYRIC = "data-syllable-duration"
	}
}

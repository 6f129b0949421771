package ai.dunno.dict.custom.hsk_view

import ai.dunno.dict.custom.furigana.NewFuriganaView
import android.content.Context
import android.util.AttributeSet

/**
 * The text of an HSK choice, with its furigana / pinyin markup shown as NewFuriganaView shows it.
 */
class FuriganaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : NewFuriganaView(context, attrs)

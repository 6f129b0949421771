// Stands in for ML Kit translate (not served by the registry). No translation model can be had
// here, so this is a plain stand-in: the model "download" completes at once and translate hands
// the text back unchanged, which lets the app's own offline-translate flow run.
package com.google.mlkit.nl.translate

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object Translation {
    @JvmStatic
    fun getClient(options: TranslatorOptions): Translator = object : Translator {
        override fun downloadModelIfNeeded(): Task<Void> = Tasks.forResult(null)

        override fun translate(input: String): Task<String> = Tasks.forResult(input)

        override fun close() {}
    }
}

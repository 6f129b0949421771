// Stands in for ML Kit translate (not served by the registry): an on-device translator.
package com.google.mlkit.nl.translate

import com.google.android.gms.tasks.Task
import java.io.Closeable

interface Translator : Closeable {
    fun downloadModelIfNeeded(): Task<Void>

    fun translate(input: String): Task<String>

    override fun close()
}

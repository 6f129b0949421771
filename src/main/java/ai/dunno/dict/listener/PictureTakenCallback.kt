/*
 * Callback for before compression, after compression with the resulting path, and going back.
 */
package ai.dunno.dict.listener

interface PictureTakenCallback {
    fun onPreCompressor()
    fun onPostCompressor(path: String)
    fun onBack()
}

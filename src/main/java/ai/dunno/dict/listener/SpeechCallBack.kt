/*
 * Callback taking one Int position; it is not a fun interface, so lambdas can't implement it.
 */
package ai.dunno.dict.listener

interface SpeechCallBack {
    fun onSpeechCallBack(position: Int)
}

/*
 * Callback for a long task: loading, Float progress, Int unzip progress, success, error, no
 * internet.
 */
package ai.dunno.dict.listener

interface SelectLanguageCallBack {
    fun onSuccessed()
    fun showLoading()
    fun showError(title: String, desc: String)
    fun showNoInternet()
    fun updateProgress(value: Float)
    fun updateUnzip(value: Int)
}

/*
 * Loads exam packages and single exams for a type from HSKClient, and downloads every attachment
 * an exam refers to into app storage. Package lists go through a per-type memory cache, then the
 * network, then an offline database copy, and reach observers through examPackageLiveData. Exam
 * loads post to hskExamData or errorHSKExam. All request subscriptions share one
 * CompositeDisposable, and each new request clears it first, so only the latest request can post.
 * The download chain returns a cold Observable and leaves its threads to the caller.
 */
package ai.dunno.dict.viewmodel

import ai.dunno.dict.api.hsk.model.HSKExam
import ai.dunno.dict.api.hsk.model.HSKPackage
import ai.dunno.dict.api.hsk.util.HSKClient
import ai.dunno.dict.databases.top_trend_database.TopTrendOfflineDatabase
import ai.dunno.dict.utils.StringHelper
import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit

class HSKViewModel(application: Application) : AndroidViewModel(application) {
    private val compositeDisposable = CompositeDisposable()
    val examPackageLiveData = MutableLiveData<List<HSKPackage>>()
    private val dbHelper = TopTrendOfflineDatabase(application)

    var scope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    companion object {
        val DATA_DIR = "hsk_exam"
        val TYPE_TOEIC = "toeic"
        private var instance: HSKViewModel? = null
        // The first call stores a view model in the companion, and later calls return that same
        // object whatever owner they pass.
        fun getInstance(owner: ViewModelStoreOwner): HSKViewModel {
            if (instance == null) {
                instance =
                    ViewModelProvider(owner).get(HSKViewModel::class.java)
            }

            return instance!!

        }
    }

    private val examPackageCached = HashMap<String, List<HSKPackage>>()

    fun requestAllExamPackage(type: String = TYPE_TOEIC) {
        // Disposes any earlier request, so a slower earlier response cannot post after this one.
        compositeDisposable.clear()
        // A type is cached only after a non-empty network result, so an empty response is fetched
        // again on the next call.
        if (examPackageCached[type] != null) {
            val list = examPackageCached[type]
            examPackageLiveData.postValue(list ?: arrayListOf())
            return
        }
        val hskPackage = HSKClient.getAllHskPackage(type).applyScheduler()
        compositeDisposable.add(hskPackage.subscribe({
            var index = 0
            it.forEach {
                // The index counts every item, named or not, so an unnamed third package is
                // labelled "Test 3".
                index++
                it.label = it.name ?: "Test $index"
            }
            if (it.isNotEmpty()) {
                examPackageCached[type] = it
            }
            examPackageLiveData.postValue(it)
            val toJson = Gson().toJson(it)
            // The JSON copy, keyed by type, is what the error branch reads back when the network
            // fails.
            dbHelper.getTopTrendHelper.insertDataOffline(type, toJson)
        }, {
            dbHelper.getTopTrendHelper.getDataOffline(type) {
                if (it?.isNotEmpty() == true) {
                    examPackageLiveData.postValue(it)
                } else {
                    // Observers receive null, not an empty list, when there is no offline data
                    // either.
                    examPackageLiveData.postValue(null)
                }
            }
        }))
    }

    val hskExamData = MutableLiveData<HSKExam>()
    val errorHSKExam = MutableLiveData<Boolean>()

    fun requestHSKExam(id: Int, lang: String, authorization: String) {
        clearDisposable()
        val hskExam = HSKClient.getHSKExam(id, lang, authorization).applyScheduler()
        compositeDisposable.add(hskExam.subscribe({
            it.initData()
            // The result is posted only while hskExamData holds nothing, so a later exam does not
            // replace one already shown.
            if (hskExamData.value == null) {
                hskExamData.postValue(it)
            }
        }, {
            errorHSKExam.postValue(true)
        }))
    }

    fun clearDisposable() {
        compositeDisposable.clear()
    }

    private fun <T : Any> Observable<T>.applyScheduler(): Observable<T> {
        return subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun downLoadHSKAttachmentFile(
        context: Context, token: String,
        lang: String, id: Int
    ): Observable<HSKExam> {
        // No scheduler is applied because downloadFile blocks on execute(), so the caller must
        // subscribe off the main thread.
        val hskExam = HSKClient.getHSKExam(id, lang, token)
        return hskExam.flatMap { exam ->
            return@flatMap Observable.create<HSKExam> { emitter ->
                exam.initData()
                // For each question the order is its images, then its audio, then each child's
                // image, and the first failure stops the whole walk.
                exam.skills.forEach { skill ->

                    skill.parts.forEach { part ->
                        part.questions.forEach { question ->
                            (question.images ?: arrayListOf()).forEach {
                                // A failed image stops the download the same way as audio.
                                if (downloadFile(emitter, context, it) == null) {
                                    // downloadFile has already called onError, so returning here
                                    // only ends the emitter without emitting the exam.
                                    return@create
                                }
                            }

                            val downloadFile = downloadFile(emitter, context, question.audio)
                            if (downloadFile == null) {
                                return@create
                            } else {
                                if (question.children != null) {
                                    question.children.forEach {
                                        val downloadFile = downloadFile(emitter, context, it.image)
                                        if (downloadFile == null) {
                                            return@create
                                        }
                                    }

                                }
                            }
                        }
                    }

                }
                // The exam is emitted once, after every attachment has been written or skipped.
                emitter.onNext(exam)
                emitter.onComplete()
            }
        }
    }

    private fun downloadFile(
        it: ObservableEmitter<HSKExam>,
        context: Context,
        link: String?
    ): Boolean? {
        // An empty link or the value "0" counts as no file and returns false, which callers treat
        // as skipped, not failed.
        if (link.isNullOrEmpty() || link == "0") {
            return false
        }
        val fileName = StringHelper.convertOfflinePathByUrl(link)
        try {
            val request = Request.Builder()
                .url(link)
                .addHeader("Connection", "close")
                .build()
            // A new client is built for each file, with 60-second connect, read and write
            // timeouts.
            val okHttpClient = OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build()
            val response = okHttpClient.newCall(request).execute()
            // A non-success status writes nothing and is reported as an error.
            if (response.isSuccessful) {
                val stream = response.body?.byteStream()
                //Read byte to save to a path
                val path = "${context.filesDir.absolutePath}/${DATA_DIR}"
                val file = File(path)
                if (!file.exists()) {
                    // mkdir creates only the last directory level, which is enough because
                    // filesDir already exists.
                    file.mkdir()
                }
                val file_ =
                    File("$path/$fileName")
                // An existing file of the same name is overwritten.
                val fos = FileOutputStream(file_)
                val buf = ByteArray(1024)
                var len: Int? = null
                len = stream?.read(buf)
                // read returns -1 at end of stream, so the loop copies 1024-byte chunks until
                // then.
                while (len != null && len != -1) {
                    fos.write(buf, 0, len)
                    len = stream?.read(buf)
                }
                fos.flush()
                fos.close()
                stream?.close()
            } else {
                response.close()
                throw IOException("HTTP ${response.code}")
            }
        } catch (e: Throwable) {
            // Any failure, including the HTTP status error above, reaches the subscriber here, and
            // null tells the caller to stop.
            it.onError(e)
            return null
        }
        return true
    }
}

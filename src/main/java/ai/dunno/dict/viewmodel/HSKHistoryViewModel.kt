/*
 * Keeps HSK exam answers and downloaded exams in step between the local history database and the
 * server, and hands every outcome to observers through LiveData. Each operation wraps an RxJava
 * Observable in applyScheduler, which runs it on the io scheduler, delivers on the main thread and
 * adds it to one shared CompositeDisposable. A sync runs syncHSKExam, then pushHSKExams uploads
 * local answers, fetchHSKFromServer downloads the history, pullHSKFromServer stores it, and
 * fetchHSKFromLocal posts the local history followed by the in-progress list. A failure at any
 * step of that chain falls back to fetchHSKFromLocal. The companion object caches one instance for
 * reuse.
 */
package ai.dunno.dict.viewmodel

import ai.dunno.dict.api.hsk.model.HSKAnswer
import ai.dunno.dict.api.hsk.model.HSKExam
import ai.dunno.dict.api.hsk.model.HSKPackage
import ai.dunno.dict.api.hsk.util.HSKClient
import ai.dunno.dict.base.OptRx
import ai.dunno.dict.databases.history_database.model.HSKExamDatabase
import ai.dunno.dict.databases.history_database.util.HandleHSKAnswer
import ai.dunno.dict.databases.history_database.util.HandleHSKExam
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class HSKHistoryViewModel(application: Application) : AndroidViewModel(application) {
    private val historyDatabase = HistorySQLiteDB.getInstance(application)
    private val handleHSKAnswer: HandleHSKAnswer = historyDatabase.handleHSKAnswer
    private val handleHSKExam: HandleHSKExam = historyDatabase.handleHSKExam
    val hskAnswerLiveData = MutableLiveData<List<HSKAnswer>>()
    val currentHSKAnswerLiveData = MutableLiveData<HSKAnswer>()
    val saveDoingHSKAnswerLiveData = MutableLiveData<Boolean>()
    val deleteDoingHSKAnswerLiveData = MutableLiveData<Boolean>()
    val doingHSKAnswerListLiveData = MutableLiveData<List<HSKAnswer>>()
    val hskPackageLiveData = MutableLiveData<List<HSKPackage>>()
    val submitLocalLiveData = MutableLiveData<Boolean>()
    val downloadHSKStateLiveData = MutableLiveData<Boolean>()
    val refreshHSKLiveData = MutableLiveData<Boolean>()

    var toeicPackages: List<HSKPackage>? = null
        private set

    var thptPackages: List<HSKPackage>? = null
        private set

    /**
     * Holds every subscription made by applyScheduler. clearDisposable cancels them all, including
     * a push or pull chain that is part-way through, but the container stays usable for later
     * calls.
     */
    val disposable = CompositeDisposable()

    /**
     * On success the downloaded list goes to pullHSKFromServer. On a network error it skips
     * storing and shows what is already stored locally.
     */
    private fun fetchHSKFromServer(token: String, examId: Int) {
        applyScheduler(HSKClient.getHSKHistory(token, examId), {
            pullHSKFromServer(token, examId, it)
        }, {
            fetchHSKFromLocal(examId)
        })
    }

    /**
     * The answer is created with true here and with false in submitExamLocal.
     * saveDoingHSKAnswerLiveData becomes true only after the insert succeeds and the re-read in
     * fetchAllDoingHSK returns Some. A failed insert posts false.
     */
    fun addDoingHSkExam(examData: HSKExam) {
        val answer = HSKAnswer.create(examData, true)
        applyScheduler(handleHSKAnswer.insertOrUpdateHSKExam(answer), {
            fetchAllDoingHSK(true)
        }, {
            saveDoingHSKAnswerLiveData.postValue(false)
        })
    }

    /**
     * Posts the value carried by Some, and posts false for None or an error.
     */
    fun deleteDoingHSKExam(examId: Int) {
        applyScheduler(handleHSKAnswer.deleteDoingHSKObservable(examId), {
            when (it) {
                is OptRx.Some -> {
                    deleteDoingHSKAnswerLiveData.postValue(it.value)
                }

                is OptRx.None -> {
                    deleteDoingHSKAnswerLiveData.postValue(false)
                }
            }
        }, {
            deleteDoingHSKAnswerLiveData.postValue(false)
        })
    }

    /**
     * Has no error handler, so a failed read leaves currentHSKAnswerLiveData unchanged.
     */
    fun fetchCurrentAnswer(examId: Int) {
        applyScheduler(handleHSKAnswer.getDoingExamObservable(examId), {
            currentHSKAnswerLiveData.postValue(it)
        })
    }

    /**
     * Both branches refresh the in-progress list afterwards, so that list is updated even when the
     * history read fails and an empty list is posted.
     */
    private fun fetchHSKFromLocal(examId: Int) {
        applyScheduler(handleHSKAnswer.getAllHSKHistory(examId), {
            hskAnswerLiveData.postValue(it)
            fetchAllDoingHSK()
        }, {
            hskAnswerLiveData.postValue(ArrayList())
            fetchAllDoingHSK()
        })
    }

    /**
     * Only addDoingHSkExam passes true. saveDoingHSKAnswerLiveData then mirrors whether the read
     * returned Some. doingHSKAnswerListLiveData always receives a list, which is empty for None or
     * an error.
     */
    fun fetchAllDoingHSK(needToSaveRequest: Boolean = false) {
        applyScheduler(handleHSKAnswer.getAllDoingHSKAnswer(), {
            when (it) {
                is OptRx.Some -> {
                    if (needToSaveRequest) saveDoingHSKAnswerLiveData.postValue(true)
                    doingHSKAnswerListLiveData.postValue(it.value)
                }

                is OptRx.None -> {
                    if (needToSaveRequest) saveDoingHSKAnswerLiveData.postValue(false)
                    doingHSKAnswerListLiveData.postValue(ArrayList())
                }
            }
        }, {
            if (needToSaveRequest) saveDoingHSKAnswerLiveData.postValue(false)
            doingHSKAnswerListLiveData.postValue(ArrayList())
        })
    }

    /**
     * When there are no local answers (None) or the read fails, nothing is uploaded and the server
     * is not contacted. Only the local history is shown.
     */
    fun syncHSKExam(token: String, examId: Int) {
        applyScheduler(handleHSKAnswer.getHSKLocal(examId), {
            when (it) {
                is OptRx.Some -> {
                    pushHSKExams(token, examId, it.value)
                }

                is OptRx.None -> {
                    fetchHSKFromLocal(examId)
                }
            }
        }, {
            fetchHSKFromLocal(examId)
        })
    }

    // Uploads local answers one by one, then pulls the history from the server
    private fun pushHSKExams(token: String, examId: Int, answers: MutableList<HSKAnswer>) {
        // Removes the head of the list only after it is sent and the local row is updated with the
        // server reply. The next item is therefore not subscribed until the previous one finishes,
        // so uploads run one at a time. For example, three answers give three send/update pairs
        // and then one fetchHSKFromServer. If any step fails, the rest stay in the list and are
        // not sent.
        if (answers.isNotEmpty()) {
            applyScheduler(HSKClient.sendHistory(token, answers[0]), {
                applyScheduler(handleHSKAnswer.updateHSKFromServer(answers[0].id, it), {
                    answers.removeAt(0)
                    pushHSKExams(token, examId, answers)
                }, {
                    fetchHSKFromLocal(examId)
                })
            }, {
                fetchHSKFromLocal(examId)
            })
        } else {
            fetchHSKFromServer(token, examId)
        }
    }

    // Stores server answers one by one, then reloads the local history
    private fun pullHSKFromServer(token: String, examId: Int, answers: MutableList<HSKAnswer>) {
        // Consumes the list in the same way as pushHSKExams, one insert at a time. A failed insert
        // stops the loop, and the remaining items are not stored.
        if (answers.isNotEmpty()) {
            applyScheduler(handleHSKAnswer.insertOrUpdateHSKExam(answers[0]), {
                answers.removeAt(0)
                pullHSKFromServer(token, examId, answers)
            }, {
                fetchHSKFromLocal(examId)
            })
        } else {
            fetchHSKFromLocal(examId)
        }
    }

    /**
     * Deletes the in-progress copy before inserting the finished answer. If the delete fails, the
     * insert still runs but the in-progress list is not refreshed. The insert has no error
     * handler, so submitLocalLiveData gets no value when the insert fails.
     */
    fun submitExamLocal(hskExam: HSKExam) {

        val answer = HSKAnswer.create(hskExam, false)
        applyScheduler(handleHSKAnswer.deleteDoingHSKObservable(hskExam.id), {
            applyScheduler(handleHSKAnswer.insertOrUpdateHSKExam(answer), {
                // Applies the stored answer to the caller's exam object before observers are
                // notified.
                hskExam.applyHSKAnswer(answer)
                submitLocalLiveData.postValue(it)
                fetchAllDoingHSK()
            })
        }, {
            applyScheduler(handleHSKAnswer.insertOrUpdateHSKExam(answer), {
                hskExam.applyHSKAnswer(answer)
                submitLocalLiveData.postValue(it)
            })
        })
    }

    fun getOneHSKExamObservable(id: Int, onResult: (HSKExam?) -> Unit) {
        applyScheduler(handleHSKExam.getOneHSKExamObservable(id), {
            // A missing record or empty data both give null, the same result as a read error.
            if (it?.data.isNullOrEmpty()) {
                onResult.invoke(null)
            } else {
                onResult.invoke(HSKExam.create(it?.data ?: return@applyScheduler))
            }
        }, {
            onResult.invoke(null)
        })
    }

    /**
     * If a local exam with a non-null id already exists, it posts null, neither true nor false,
     * and obs is never subscribed, so nothing is downloaded. Observers must handle that null.
     */
    fun saveHSKExamData(obs: Observable<HSKExam>, id: Int) {
        applyScheduler(handleHSKExam.getOneHSKExamObservable(id), {
            if (it?.id != null) {
                downloadHSKStateLiveData.postValue(null)
            } else {
                applyScheduler(obs, { hskExam ->
                    applyScheduler(
                        handleHSKExam.insertOrUpdateHSK(
                            HSKExamDatabase.create(
                                hskExam
                            )
                        ), {
                            downloadHSKStateLiveData.postValue(true)
                        }, {
                            downloadHSKStateLiveData.postValue(false)
                        })
                }, {
                    downloadHSKStateLiveData.postValue(false)
                })
            }
        }, {
            downloadHSKStateLiveData.postValue(false)
        })
    }

    fun fetchAllHSKPackage(type: String = "toeic") {
        applyScheduler(handleHSKExam.getExistHSKMap(), {
            // Labels are assigned over the full list before filtering, so the index is the
            // position among all packages. For example, an unnamed package at index 2 is labelled
            // "Test 3" even if it is the first one of its type.
            it.forEachIndexed { index, hskp ->
                hskp.label = hskp.name ?: "Test ${index + 1}"
            }
            hskPackageLiveData.postValue(it.filter { p -> p.type == type }.toMutableList())
        }, {
            hskPackageLiveData.postValue(ArrayList())
        })
    }

    /**
     * The result and any error are ignored.
     */
    fun updateHSKExam(data: HSKExamDatabase) {
        applyScheduler(handleHSKExam.updateHSKExamObservable(data), {

        })
    }

    fun clearData() {
        // Has no error handler, so refreshHSKLiveData is not posted when clearing fails.
        applyScheduler(handleHSKAnswer.clearData(), {
            when (it) {
                is OptRx.Some -> {
                    refreshHSKLiveData.postValue(it.value)
                }

                is OptRx.None -> {
                    refreshHSKLiveData.postValue(false)
                }
            }
        })
    }

    fun clearDisposable() {
        disposable.clear()
    }

    /**
     * The default onError does nothing, so callers that omit it silently drop failures.
     */
    private fun <T> applyScheduler(
        observable: Observable<T>,
        onSuccess: (T) -> Unit,
        onError: (Throwable) -> Unit = {}
    ) {
        disposable.add(
            observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onSuccess.invoke(it)
                }, {
                    onError.invoke(it)
                })
        )
    }

    companion object {
        /**
         * Holds the view model statically, so it outlives the owner that first created it.
         */
        private var instance: HSKHistoryViewModel? = null

        /**
         * Only the owner of the first call matters. Later calls return the cached instance,
         * whatever owner they pass.
         */
        fun getInstance(owner: ViewModelStoreOwner): HSKHistoryViewModel {
            if (instance == null) {
                instance = ViewModelProvider(owner)[HSKHistoryViewModel::class.java]
            }
            return instance ?: return ViewModelProvider(owner)[HSKHistoryViewModel::class.java]
        }
    }
}

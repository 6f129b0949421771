/*
 * Stores HSK exam answers as JSON rows in hsk_answer and exposes each operation as a cold RxJava
 * Observable. The database work runs when the Observable is subscribed; it emits one value and
 * completes, or completes empty when the task yields null. Each row carries an exam id, an
 * is_doing flag, a timestamp and a synced flag. Readers filter on these columns, decode the JSON
 * with HSKAnswer.create and set the row id on the result. The sync flow reads unsynced submissions
 * with getHSKLocal and marks each one with updateHSKFromServer.
 */
package ai.dunno.dict.databases.history_database.util

import ai.dunno.dict.api.hsk.model.HSKAnswer
import ai.dunno.dict.base.OptRx
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe

/**
 * The exam answers in history.db: at most one in-progress answer per exam (is_doing 1) and the
 * submitted ones. A submitted answer made here stays unsynced until the server has stored it;
 * answers pulled from the server are stored as synced.
 */
class HandleHSKAnswer(private val historyDatabase: HistorySQLiteDB) {
    fun createTable(db: SQLiteDatabase?) {
        // synced defaults to 0, so a row inserted without it counts as not yet on the server.
        db?.execSQL("create table if not exists $TABLE_NAME($COL_ID integer primary key autoincrement, $COL_EXAM_ID integer, $COL_IS_DOING integer, $COL_TIME_STAMP integer, $COL_SYNCED integer default 0, $COL_DATA text)")
    }

    fun dropTable(db: SQLiteDatabase?) {
        db?.execSQL("drop table if exists $TABLE_NAME")
    }

    private fun query(where: String, args: Array<String>): MutableList<HSKAnswer> {
        val answers = mutableListOf<HSKAnswer>()
        // The alias t lets the correlated subquery in getAllDoingHSKAnswer refer to the outer row.
        // Rows come newest timestamp first, then highest id.
        val cursor = historyDatabase.read().rawQuery("select * from $TABLE_NAME t where $where order by $COL_TIME_STAMP desc, $COL_ID desc", args)
        while (cursor.moveToNext()) {
            // Rows whose JSON HSKAnswer.create cannot turn into an answer are skipped, not
            // reported.
            val answer = HSKAnswer.create(cursor.getString(cursor.getColumnIndexOrThrow(COL_DATA))) ?: continue
            answer.id = cursor.getInt(cursor.getColumnIndexOrThrow(COL_ID))
            answers.add(answer)
        }
        cursor.close()
        return answers
    }

    /**
     * An in-progress answer replaces the exam's earlier one. A submitted answer with the same exam
     * and time as a stored one updates it; otherwise it is added, as synced when it came from the
     * server (it has an id there).
     */
    fun insertOrUpdateHSKExam(answer: HSKAnswer): Observable<Boolean> = createObservable {
        val db = historyDatabase.write()
        val examId = answer.examId.toString()
        val values = ContentValues()
        values.put(COL_EXAM_ID, answer.examId)
        values.put(COL_IS_DOING, if (answer.isDoing == true) 1 else 0)
        values.put(COL_TIME_STAMP, answer.timeStamp)
        values.put(COL_DATA, answer.toJson())
        if (answer.isDoing == true) {
            // Delete then insert keeps at most one in-progress row per exam.
            db.delete(TABLE_NAME, "$COL_EXAM_ID = ? and $COL_IS_DOING = 1", arrayOf(examId))
            db.insert(TABLE_NAME, null, values) != -1L
        } else {
            val args = arrayOf(examId, answer.timeStamp.toString())
            // The update path never writes synced, so a row already marked synced stays so.
            // Resubmitting the same exam and timestamp rewrites data in place.
            if (db.update(TABLE_NAME, values, "$COL_EXAM_ID = ? and $COL_IS_DOING = 0 and $COL_TIME_STAMP = ?", args) > 0) {
                true
            } else {
                // A non-null id is taken as an answer pulled from the server and stored as already
                // synced.
                values.put(COL_SYNCED, if (answer.id != null) 1 else 0)
                db.insert(TABLE_NAME, null, values) != -1L
            }
        }
    }

    fun deleteDoingHSKObservable(examId: Int): Observable<OptRx<Boolean>> = createObservable {
        historyDatabase.write().delete(TABLE_NAME, "$COL_EXAM_ID = ? and $COL_IS_DOING = 1", arrayOf(examId.toString()))
        OptRx.Some(true)
    }

    /** The exam's in-progress answer; completes without a value when there is none. */
    fun getDoingExamObservable(examId: Int): Observable<HSKAnswer> = createObservable {
        // Null from firstOrNull makes createObservable complete without onNext.
        query("$COL_EXAM_ID = ? and $COL_IS_DOING = 1", arrayOf(examId.toString())).firstOrNull()
    }

    /** The submitted answers of an exam, newest first. */
    fun getAllHSKHistory(examId: Int): Observable<List<HSKAnswer>> = createObservable {
        query("$COL_EXAM_ID = ? and $COL_IS_DOING = 0", arrayOf(examId.toString()))
    }

    /** The latest answer of each exam: the one in progress, or else the last one submitted. */
    fun getAllDoingHSKAnswer(): Observable<OptRx<List<HSKAnswer>>> = createObservable {
        // Picks each exam's rows at its highest timestamp, in-progress or submitted alike. When
        // several rows tie at that timestamp, distinctBy keeps the first, which the ordering makes
        // the one with the highest id.
        val answers = query("$COL_TIME_STAMP = (select max($COL_TIME_STAMP) from $TABLE_NAME where $COL_EXAM_ID = t.$COL_EXAM_ID)", arrayOf())
        if (answers.isEmpty()) OptRx.None else OptRx.Some(answers.distinctBy { it.examId })
    }

    /** The submitted answers of an exam that the server does not hold yet. */
    fun getHSKLocal(examId: Int): Observable<OptRx<MutableList<HSKAnswer>>> = createObservable {
        OptRx.Some(query("$COL_EXAM_ID = ? and $COL_IS_DOING = 0 and $COL_SYNCED = 0", arrayOf(examId.toString())))
    }

    /** Marks the local answer [id] as stored by the server. */
    fun updateHSKFromServer(id: Int?, serverAnswer: HSKAnswer): Observable<Boolean> = createObservable {
        val values = ContentValues()
        values.put(COL_SYNCED, 1)
        // Emits true only when a row with that local id changed.
        historyDatabase.write().update(TABLE_NAME, values, "$COL_ID = ?", arrayOf(id.toString())) > 0
    }

    fun clearData(): Observable<OptRx<Boolean>> = createObservable {
        historyDatabase.write().delete(TABLE_NAME, null, null)
        OptRx.Some(true)
    }

    // Runs the task on subscription; a null result completes without emitting
    private fun <T : Any> createObservable(task: () -> T?): Observable<T> =
        Observable.create(ObservableOnSubscribe<T> { emitter ->
            try {
                // No scheduler is set here, so the work runs on the subscribing thread.
                val data = task()
                if (data != null) emitter.onNext(data)
                emitter.onComplete()
            } catch (throwable: SQLiteException) {
                // Only these two exception types are caught and passed to onError here.
                emitter.onError(throwable)
            } catch (throwable: IllegalStateException) {
                emitter.onError(throwable)
            }
        })

    companion object {
        const val TABLE_NAME = "hsk_answer"
        const val COL_ID = "id"
        const val COL_EXAM_ID = "exam_id"
        const val COL_IS_DOING = "is_doing"
        const val COL_TIME_STAMP = "time_stamp"
        const val COL_SYNCED = "synced"
        const val COL_DATA = "data"
    }
}

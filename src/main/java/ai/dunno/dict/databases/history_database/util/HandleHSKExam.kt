/*
 * Stores HSK exam records in a SQLite table of an integer id plus a text data column, and exposes
 * reads and writes as RxJava Observables. Each public query wraps a private cursor or write helper
 * in createObservable, which runs the work only when subscribed and emits at most one value. The
 * createTable and dropTable methods act on the SQLiteDatabase they are handed, while the other
 * methods go through historyDatabase's read and write handles. insertOrUpdateHSK looks up the id
 * before writing, so it updates an existing row instead of adding a second one.
 */
package ai.dunno.dict.databases.history_database.util

import ai.dunno.dict.api.hsk.model.HSKExam
import ai.dunno.dict.api.hsk.model.HSKPackage
import ai.dunno.dict.databases.history_database.model.HSKExamDatabase
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe

class HandleHSKExam(private val historyDatabase: HistorySQLiteDB){
    fun createTable(db: SQLiteDatabase?){
        if(db == null) return
        // The id column carries no unique constraint, so keeping one row per id depends on
        // insertOrUpdateHSK checking for an existing row first.
        val dropTableQuery = "create table if not exists $TABLE_NAME($COL_ID integer not null, $COL_DATA text)"
        db.execSQL(dropTableQuery)
    }

    fun dropTable(db: SQLiteDatabase?){
        if(db == null) return
        val dropTableQuery = "drop table if exists $TABLE_NAME"
        db.execSQL(dropTableQuery)
    }

    private fun getHSKExamsByQuery(query: String): MutableList<HSKExamDatabase>{
        val hskExamDatabases: MutableList<HSKExamDatabase> = mutableListOf()
        // Each row is mapped through HSKExamDatabase.create in cursor order, and an empty table
        // yields an empty list.
        val cursor = historyDatabase.read().rawQuery(query, null)
        if(cursor.moveToFirst()){
            do{
                hskExamDatabases.add(HSKExamDatabase.create(cursor))
            }while (cursor.moveToNext())
        }
        cursor.close()
        return hskExamDatabases
    }

    private fun insert(data: HSKExamDatabase): Boolean {
        // The row id returned by insert is not checked, so the result is true whether or not a row
        // was written.
        historyDatabase.write().insert(TABLE_NAME, null, data.contentValues)
        return true
    }

    private fun update(data: HSKExamDatabase): Boolean{
        // Every row whose id equals data.id is overwritten, and true is returned even when no row
        // matched.
        historyDatabase.write().update(TABLE_NAME, data.contentValues, "$COL_ID =?", arrayOf(data.id.toString()))
        return true
    }

    private fun getOneHSK(id: Int): HSKExamDatabase? {
        val query = "select * from $TABLE_NAME where $COL_ID = ?"
        val cursor = historyDatabase.read().rawQuery(query, arrayOf(id.toString()))
        // If several rows share the id, only the first one the cursor returns is used.
        val hskExams = if(cursor.moveToFirst()){
            HSKExamDatabase.create(cursor)
        }else{
            null
        }
        cursor.close()
        return hskExams
    }

    fun insertOrUpdateHSK(data: HSKExamDatabase): Observable<Boolean> =
        createObservable{
            val id = data.id
            // A record without an id is not written, and subscribers receive false rather than an
            // empty completion.
            if(id != null) {
                val hskExam = getOneHSK(id)
                if(hskExam != null){
                    update(data)
                }else{
                    insert(data)
                }
            }else{
                false
            }
        }

    fun getExistHSKMap(): Observable<List<HSKPackage>> = createObservable {
        val hskExams = getHSKExamsByQuery("select * from $TABLE_NAME")
        val hskPackages: MutableList<HSKPackage> = mutableListOf()
        for(exam in hskExams){
            // Rows with null data are skipped, as are rows that HSKExam.create cannot turn into an
            // exam.
            val data = exam.data ?: continue
            val createHSKExam = HSKExam.create(data)
            if(createHSKExam != null){
                val hskPackage = HSKPackage(createHSKExam.id, "", 0, "toeic", 0)
                hskPackage.type = createHSKExam.type
                // For example, a name of "ĐỀ THI 1" gives the label "Test 1", while the id and
                // type are taken from the parsed exam.
                hskPackage.label = createHSKExam.name.replace("ĐỀ THI", "Test")
                hskPackages.add(hskPackage)
            }
        }
        hskPackages
    }

    fun updateHSKExamObservable(data: HSKExamDatabase): Observable<Boolean> =
        createObservable{
            update(data)
        }

    fun getAllHSKExams(): Observable<List<HSKExamDatabase>> =
        createObservable {
            getHSKExamsByQuery("select * from $TABLE_NAME")
        }

    fun getOneHSKExamObservable(id: Int): Observable<HSKExamDatabase> =
        createObservable {
            // A missing row emits an empty HSKExamDatabase(null, null) instead of completing
            // without a value, so subscribers always get one item.
            getOneHSK(id) ?: HSKExamDatabase(null, null)
        }

    // Runs the task on subscription; a null result completes without emitting
    private fun<T: Any> createObservable(task: () -> T?): Observable<T> =
        Observable.create(ObservableOnSubscribe<T> { emitter ->
            try {
                val data = task()
                if(data != null){
                    emitter.onNext(data)
                }
                // Completion follows any onNext, so each subscription produces at most one item.
                emitter.onComplete()
            }catch (throwable: SQLiteException){
                emitter.onError(throwable)
            }catch (throwable: IllegalStateException){
                emitter.onError(throwable)
            }
        })

    companion object {
        val TABLE_NAME = "hsk_exam"
        val COL_ID = "id"
        val COL_DATA = "data"
    }
}

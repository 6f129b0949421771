/*
 * Helpers that wrap blocking work in RxJava sources and serialize any object to JSON with Gson.
 * Each task runs when its source is subscribed, not when the source is created.
 */
package ai.dunno.dict.base

import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.Single
import java.io.InterruptedIOException

/*
 *
 *  Name: BaseReactiveFunction :
 *
 *  description:
 *  include function support for Rx family
 *      + create an Observable by task
 *      + create an Single by task
 *      + map Json from object
 *
 * */

interface BaseReactiveFunction {

    /**
     * A non-null result is emitted as OptRx.Some and a null one as OptRx.None, so RxJava never
     * receives a null item. The finally block calls onComplete after either onNext or onError.
     */
    fun <T : Any> createObservable(task: () -> T?): Observable<OptRx<T>> = Observable.create { emitter ->
        if (!emitter.isDisposed) {
            try {
                task.invoke()?.let {
                    emitter.onNext(OptRx.Some(it))
                } ?: let {
                    emitter.onNext(OptRx.None)
                }
            } catch (nullPointerException: NullPointerException) {
                emitter.onError(nullPointerException)

            } catch (others: Throwable) {
                emitter.onError(others)
            } finally {
                emitter.onComplete()
            }
        }
    }

    /**
     * Unlike createObservable, the task's type does not allow a null result, and any throwable it
     * raises becomes onError.
     */
    fun <T : Any> createSingle(task: () -> T): Single<T> = Single.create { emitter ->
        if (!emitter.isDisposed) {
            try {
                val result = task.invoke()
                emitter.onSuccess(result)
            } catch (interruptedException: InterruptedIOException) {
                emitter.onError(interruptedException)
            } catch (nullPointerException: NullPointerException) {
                emitter.onError(nullPointerException)
            } catch (others: Throwable) {
                emitter.onError(others)
            }
        }
    }

    /**
     * A new Gson instance is built on each call.
     */
    fun Any.toJson(): String = Gson().toJson(this)
}

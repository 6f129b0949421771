/*
 * Base AndroidViewModel that subscribes RxJava streams on the IO scheduler and delivers results on
 * the main thread. Each subscription goes into one CompositeDisposable, so clearDisposable drops
 * them all together. It also offers the application context, a PrefHelper and string lookup.
 */
package ai.dunno.dict.base

import ai.dunno.dict.utils.app.PrefHelper
import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

open class BaseViewModel(application: Application) : AndroidViewModel(application),BaseReactiveFunction {
    val context: Context = application.applicationContext
    val pref = PrefHelper(context)

    fun getString(resStr : Int) :String = context.getString(resStr)

    /**
     * Every helper below adds to this container unless given another; clear() disposes the current
     * subscriptions but keeps the container usable.
     */
    val disposable = CompositeDisposable()

    fun <T> Observable<T>.applyScheduler(
        onError : (Throwable)-> Unit = {},
        onSuccess : (T) -> Unit = {}
    ) {
         disposable.add(
             this
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe({ onSuccess(it) }, { onError(it) })
         )
    }

    /**
     * The dispose argument lets a caller track this subscription in a separate container instead
     * of the shared one.
     */
    protected fun <T> Single<T>.applyScheduler(
        onError : (Throwable)-> Unit = {},
        onSuccess : (T) -> Unit = {},
        dispose : CompositeDisposable = disposable
    ) {
        dispose.add(
            this
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onSuccess(it) }, { onError(it) })
        )
    }

    protected fun <T> applyScheduler(single: Single<T>, onError: (Throwable) -> Unit = {}, onSuccess: (T) -> Unit = {}) =
        single.applyScheduler(onError, onSuccess)

    /**
     * Unlike applyScheduler, the callbacks go straight to subscribe without being wrapped in new
     * lambdas.
     */
    protected fun <T> Observable<T>.applySchedulers(
        onError : ((Throwable)-> Unit)? = {},
        onSuccess : ((T) -> Unit)? = {}
    ){
        disposable.add(this
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onSuccess,
                onError))
    }

    fun clearDisposable() {
        disposable.clear()
    }

    companion object {
        /**
         * Returns the instance already held in the owner's ViewModelStore, or creates one through
         * the default factory.
         */
        inline fun <reified T : BaseViewModel> newInstanceSuper(owner: ViewModelStoreOwner,viewModelClass : Class<T>): T {
            return ViewModelProvider(owner)[viewModelClass]
        }
    }
}

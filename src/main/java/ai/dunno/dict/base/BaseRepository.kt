/*
 * Base repository that builds a Retrofit client for the given interface and base URL when service
 * is first read. The scalars converter comes before Gson, so String responses skip JSON parsing,
 * and callbacks are posted to the main looper.
 */
package ai.dunno.dict.base

import android.os.Handler
import android.os.Looper
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

open class BaseRepository<T>(private var serviceClass : Class<T>, private val baseUrl: String )
    :BaseReactiveFunction{
    val service: T by lazy {
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .build()
        retrofit.create(serviceClass)
    }


}

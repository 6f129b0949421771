/*
 * Handles the Retrofit result of a categories request. A successful, non-null list is handed to
 * onSuccess inside lifecycleOwner.runOnResume and then stored as Gson JSON under type. A transport
 * failure, an HTTP error or a null body all go to getCategoriesLoadPostOffline with the same
 * arguments. There is no page check, so each success replaces the cached copy for that type.
 */
package ai.dunno.dict.api.forum.api

import ai.dunno.dict.api.forum.model.CategoryForum
import ai.dunno.dict.databases.top_trend_database.TopTrendOfflineDatabase
import ai.dunno.dict.utils.exts.runOnResume
import androidx.lifecycle.LifecycleOwner
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CategoriesCallback(
    private val dbHelper: TopTrendOfflineDatabase?,
    private val type: String,
    private val lifecycleOwner: LifecycleOwner,
    private val onSuccess: (ArrayList<CategoryForum>) -> Unit, private val onFailureListener: () -> Unit
) : Callback<ArrayList<CategoryForum>> {
    override fun onFailure(call: Call<ArrayList<CategoryForum>>, t: Throwable) {
        getCategoriesLoadPostOffline(
            dbHelper, type, lifecycleOwner, onSuccess, onFailureListener
        )
    }

    override fun onResponse(
        call: Call<ArrayList<CategoryForum>>,
        response: Response<ArrayList<CategoryForum>>
    ) {
        if (response.isSuccessful && response.body() != null) {
            // The body was checked for null just above, so the empty-list fallback only serves to
            // make the value non-nullable.
            val orderList = response.body() ?: ArrayList()
            lifecycleOwner.runOnResume {
                onSuccess(orderList)
            }
            val gson = Gson()
            val orderData = gson.toJson(orderList)
            dbHelper?.getTopTrendHelper?.insertDataOffline(type, orderData)
        } else {
            getCategoriesLoadPostOffline(
                dbHelper, type, lifecycleOwner, onSuccess, onFailureListener
            )
        }
    }
}

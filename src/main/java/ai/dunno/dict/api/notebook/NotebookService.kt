package ai.dunno.dict.api.notebook

import ai.dunno.dict.databases.history_database.model.CategoryServer
import ai.dunno.dict.databases.history_database.model.EntryServer
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/** The notebook sync endpoints under `api/notebook/`; each takes the login token raw. */
interface NotebookService {

    @GET("categories")
    fun pullCategories(@Header("Authorization") token: String, @Query("time") time: Long): Call<List<CategoryServer>>

    @POST("categories")
    fun insertCategories(@Header("Authorization") token: String, @Body body: Any): Call<String>

    @PUT("categories")
    fun updateCategories(@Header("Authorization") token: String, @Body body: Any): Call<String>

    @HTTP(method = "DELETE", path = "categories", hasBody = true)
    fun deleteCategories(@Header("Authorization") token: String, @Body body: Any): Call<String>

    @GET("entries")
    fun pullEntries(@Header("Authorization") token: String, @Query("time") time: Long): Call<List<EntryServer>>

    @POST("entries")
    fun insertEntries(@Header("Authorization") token: String, @Body body: Any): Call<String>

    @PUT("entries")
    fun updateEntries(@Header("Authorization") token: String, @Body body: Any): Call<String>

    @HTTP(method = "DELETE", path = "entries", hasBody = true)
    fun deleteEntries(@Header("Authorization") token: String, @Body body: Any): Call<String>
}

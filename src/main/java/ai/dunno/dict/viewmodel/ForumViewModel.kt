package ai.dunno.dict.viewmodel

import ai.dunno.dict.api.forum.api.ForumClient
import ai.dunno.dict.api.forum.model.PostData
import ai.dunno.dict.api.forum.model.UserNotification
import ai.dunno.dict.base.BaseViewModel
import ai.dunno.dict.databases.top_trend_database.TopTrendOfflineDatabase
import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelStoreOwner
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class ForumViewModel(application: Application) : BaseViewModel(application) {

    val notificationLiveData = MutableLiveData<UserNotification>()

    val currentPostLiveData = MutableLiveData<PostData.Post>()

    private var dbHelper: TopTrendOfflineDatabase = TopTrendOfflineDatabase(application)

    private var scope = CoroutineScope(Dispatchers.IO)

    private var canLoadMore = true

    fun fetchAllNotifications(token: String, lang: String = "en", page: Int = 1) {
        ForumClient.getAllNotification(token, lang, page).applyScheduler(
            {
                // Fall back to the cached first page when the request fails
                if (page == 1) {
                    dbHelper.getTopTrendHelper.getAllNotificationOffline("fetchAllNotifications") { value ->
                        notificationLiveData.postValue(value)
                    }
                }
            },
            {
                notificationLiveData.postValue(it)
                val s = Gson().toJson(it)
                // Every successful response is cached under the same key, whatever its page, while
                // only a page 1 failure reads the cache back.
                dbHelper.getTopTrendHelper.insertDataOffline("fetchAllNotifications", s)
            }
        )
    }

    fun fetchNextPageNotification(token: String, lang: String) {
        // Blocks overlapping page loads. Both callbacks reset the flag, so a failed load does not
        // stop later ones.
        if (!canLoadMore) return
        notificationLiveData.value?.let {
            if (it.currentPage + 1 < it.lastPage) {
                canLoadMore = false
                ForumClient.getAllNotification(token, lang, it.currentPage + 1).applySchedulers(
                    {
                        canLoadMore = true
                    },
                    { noti ->
                        canLoadMore = true
                        // Old items go first, then the new page. The merged list goes into the new
                        // response so its paging fields replace the old ones.
                        val list1 = it.dataField
                        val list2 = noti.dataField
                        val listTemp = ArrayList<UserNotification.ItemNotice>()
                        listTemp.addAll(list1)
                        listTemp.addAll(list2)
                        noti.dataField.clear()
                        noti.dataField.addAll(listTemp)
                        notificationLiveData.postValue(noti)
                    }
                )
            }
        }
    }

    fun fetchDetailPost(token: String?, slug: String) {
        ForumClient.getDetailPost(token, slug, pref.dbLanguage).applySchedulers {
            currentPostLiveData.postValue(it)
        }
    }

    fun readNotification(token: String, lang: String, idNotification: Int) {
        ForumClient.readNotification(token, idNotification).applySchedulers(
            {
                it.printStackTrace()
            },
            {
                // Reloads page 1 to pick up the read state. This replaces any pages appended by
                // fetchNextPageNotification.
                fetchAllNotifications(token, lang, 1)
            }
        )
    }

    companion object {
        fun newInstance(viewModelStoreOwner: ViewModelStoreOwner): ForumViewModel {
            return newInstanceSuper(viewModelStoreOwner, ForumViewModel::class.java)
        }
    }
}

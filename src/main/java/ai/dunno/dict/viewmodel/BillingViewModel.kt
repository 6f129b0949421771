/*
 * Gives screens access to the billing repository held by the app's own Application subclass:
 * product and sale LiveData, purchase, restore and product refresh. When the Application is not
 * that subclass, the repository stays null and each action does nothing.
 */
package ai.dunno.dict.viewmodel

import ai.dunno.dict.base.BaseViewModel
import ai.dunno.dict.model.SaleOffObject
import ai.dunno.dict.utils.app.BillingRepository
import android.app.Activity
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelStoreOwner
import com.android.billingclient.api.ProductDetails

class BillingViewModel(application: Application) : BaseViewModel(application) {

    private var billingRepository: BillingRepository? = null

    init {
        if (application is ai.dunno.dict.utils.app.Application) {
            billingRepository = (application as ai.dunno.dict.utils.app.Application).billingRepository
        }
    }

    val skuListLiveData: LiveData<List<ProductDetails>>
        get() = billingRepository?.allProductDetail ?: MutableLiveData()

    val saleOffLiveData: LiveData<SaleOffObject>
        get() = billingRepository?.saleObjectLiveData ?: MutableLiveData()

    fun purchase(activity: Activity, productDetails: ProductDetails) {
        billingRepository?.purchase(activity, productDetails)
    }

    /**
     * Returns null when there is no repository and Unit otherwise.
     */
    fun restore(sendEventBus: Boolean = false): Unit? {
        return billingRepository?.restorePurchase(sendEventBus)
    }

    fun updateBilling() {
        billingRepository?.querySkuDetails()
    }

    companion object {
        fun newInstance(owner: ViewModelStoreOwner): BillingViewModel {
            return newInstanceSuper(owner, BillingViewModel::class.java)
        }
    }
}

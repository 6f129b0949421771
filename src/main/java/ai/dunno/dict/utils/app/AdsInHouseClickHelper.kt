/*
 * Turns a click on an in-house ad into its action: opening a store page, sharing a link through
 * Facebook, showing the premium sheet, or opening a plain link, and then reports the click through
 * the view model. The helper is built from either an Activity or a Fragment. That host decides
 * which ShareDialog is made and supplies the Context for every startActivity call. The host must
 * pass its activity results to onActivityResult, because that is the only route by which the share
 * dialog's outcome reaches the callback registered on callbackManager.
 */
package ai.dunno.dict.utils.app

import ai.dunno.dict.api.model.AdsInHouse
import ai.dunno.dict.fragment.dialog.PremiumBSDF
import ai.dunno.dict.viewmodel.AdsInHouseViewModel
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.facebook.share.model.ShareHashtag
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog

class AdsInHouseClickHelper {
    /**
     * Created on first use, which is either a share click registering its callback or the first
     * forwarded activity result.
     */
    private val callbackManager: CallbackManager by lazy { CallbackManager.Factory.create() }
    /**
     * Null when a Fragment that is not yet attached is passed in; in that case every startActivity
     * call in actionInHouse is silently skipped.
     */
    private var context: Context?
    private var activity: Activity? = null
    private var fragment: Fragment? = null
    private var inHouseViewModel: AdsInHouseViewModel? = null


    constructor(activity: Activity, adsInHouseViewModel: AdsInHouseViewModel?) {
        this.context = activity
        this.activity = activity
        this.inHouseViewModel = adsInHouseViewModel
    }

    constructor(fragment: Fragment, adsInHouseViewModel: AdsInHouseViewModel?) {
        this.context = fragment.context
        this.fragment = fragment
        this.inHouseViewModel = adsInHouseViewModel
    }

    /**
     * The click is tracked only if the matching branch finishes. A null ads.link makes the share
     * and fallback branches return from the whole method, so nothing is recorded. Tracking also
     * needs all three IDs and the action to be non-null.
     */
    fun actionInHouse(
        ads: AdsInHouse.TopAndroid,
        adGroupId: Int?,
        adId: Int?,
        bannerId: Int?,
        fragmentManager: FragmentManager
    ) {
        when {
            ads.action == "package" -> {
                try {
                    context?.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=${ads.packageField}")
                        )
                    )
                } catch (e: ActivityNotFoundException) {
                    // No store app installed: fall back to a web link
                    context?.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://apps.example/store/apps/details?id=${ads.packageField}")
                        )
                    )
                }
                // Runs after either store attempt and stores the marker against the package name
                // on the view model's pref. It is skipped when there is no package name.
                ads.packageField?.let { inHouseViewModel?.pref?.setShowAppAds(it, 3) }
            }
            ads.action == "share" -> {
                val shareLinkContent = ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(ads.link ?: return))
                    .setShareHashtag(ShareHashtag.Builder().setHashtag("${ads.title}\n#DunnoDict").build())
                    .build()
                // Activity is checked first; each constructor sets only one of activity or
                // fragment, so the other one stays null.
                val shareDialog = when {
                    activity != null -> {
                        ShareDialog(activity!!)
                    }
                    fragment != null -> {
                        ShareDialog(fragment!!)
                    }
                    else -> null
                }
                // A new dialog and callback are made on each click, and all of them register on
                // the same callbackManager. A successful share also opens the ad link.
                shareDialog?.registerCallback(callbackManager, object : FacebookCallback<Sharer.Result> {
                    override fun onSuccess(result: Sharer.Result) {
                        context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ads.link)))
                    }

                    override fun onCancel() {}
                    override fun onError(error: FacebookException) {}
                })
                // If the dialog cannot show link content, nothing appears, yet the click is still
                // tracked below.
                if (ShareDialog.canShow(ShareLinkContent::class.java) && shareDialog != null) {
                    shareDialog.show(shareLinkContent, ShareDialog.Mode.AUTOMATIC)
                }
            }
            ads.action == "premium" -> {
                val bsdf = PremiumBSDF.newInstance().apply {
                    isShowFull = true
                }
                bsdf.show(fragmentManager, bsdf.tag)
            }
            else -> {
                context?.startActivity(
                    Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(ads.link ?: return)
                ))
            }
        }

        inHouseViewModel?.let { viewModel ->
            val action = ads.action
            if(adGroupId != null && adId != null && bannerId != null && action != null)
                viewModel.trackClickAds(
                    adGroupId,
                    adId,
                    bannerId,
                    1,
                    action
                )
        }
    }

    /**
     * The host must forward its onActivityResult here; without it the share callback above never
     * fires.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }
}

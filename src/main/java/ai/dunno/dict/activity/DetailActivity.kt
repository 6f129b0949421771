/*
 * Hosts a single HomeFragment built from the QUERY and PAGE extras that startActivity puts on the
 * intent, and adds banner and interval ads around it. initConfig places the fragment first, then
 * stops before any ad setup when the isMaxPing preference is true. The fragment calls back through
 * DetailFragmentCallback to leave the screen. Bus events either drop the banner or close the
 * activity.
 */
package ai.dunno.dict.activity

import ai.dunno.dict.R
import ai.dunno.dict.base.binding_base.ViewBindingActivity
import ai.dunno.dict.databinding.ActivityDetailBinding
import ai.dunno.dict.fragment.HomeFragment
import ai.dunno.dict.google.admob.AdsBanner
import ai.dunno.dict.google.admob.AdsInterval
import ai.dunno.dict.google.admob.EventState
import ai.dunno.dict.listener.DetailFragmentCallback
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment

class DetailActivity : ViewBindingActivity<ActivityDetailBinding>(), DetailFragmentCallback {
    private var adsInterval: AdsInterval? = null
    var homeFragment: HomeFragment? = null

    override fun ActivityDetailBinding.initConfig(savedInstanceState: Bundle?) {
        // Missing extras become an empty query and page 0.
        addFragment(intent.getStringExtra("QUERY") ?: "", intent.getIntExtra("PAGE", 0))
        if (prefHelper?.isMaxPing == true) {
            return
        }
        adsBanner = AdsBanner(this@DetailActivity, lifecycle)
        adsBanner?.createBanner(binding.layoutAdsBanner.adsView, false)
        adsInterval = AdsInterval(this@DetailActivity, supportFragmentManager)
        adsInterval?.showIntervalAds()
    }

    private fun addFragment(query: String, page: Int) {
        // A HomeFragment that is already added is kept, and the method returns before any
        // transaction, so the container never receives a second copy.
        val fragmentManager = supportFragmentManager
        (fragmentManager.fragments.find { it is HomeFragment && it.isAdded } as? HomeFragment)?.let {
            homeFragment = it
            return
        }
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentManager.beginTransaction()

        val existingDetailedFragment =
            findFragmentInViewPager<HomeFragment>()

        // An already added HomeFragment is kept as is. One known but not yet added is reused.
        // Otherwise a new one is built.
        homeFragment = existingDetailedFragment
            ?: HomeFragment.newInstance(query, page, null, false)

        fragmentTransaction.add(
            R.id.container,
            homeFragment!!
        )
        // Commits at once, so homeFragment is attached before initConfig goes on. It also does not
        // throw if the activity state was already saved.
        fragmentTransaction.commitNowAllowingStateLoss()
    }

    // Returns the first fragment of type F, but only if it is not yet added.
    private inline fun <reified F : Fragment> findFragmentInViewPager(): F? {
        val fragment = supportFragmentManager.fragments.find { it is F }
        return if (fragment is F && !fragment.isAdded) fragment else null
    }

    /**
     * Lets the fragment trigger the default back handling of this activity.
     */
    override fun backStack() {
        super.onBackPressed()
    }

    override fun getViewBinding(): ActivityDetailBinding {
        return ActivityDetailBinding.inflate(layoutInflater)
    }

    override fun onDestroy() {
        // Asks for an interval ad once more as the screen is destroyed.
        adsInterval?.showIntervalAds()
        super.onDestroy()
    }

    override fun onEventBus(event: EventState) {
        super.onEventBus(event)
        // REMOVE_ADS drops the banner and the handwriting practice request closes this screen.
        // Other events get only the base handling.
        if (event == EventState.REMOVE_ADS) {
            adsBanner?.removeAds()
        } else if (event == EventState.EVENT_REQUEST_HAND_WRITE_PRACTICE) {
            finish()
        }
    }

    companion object {
        fun startActivity(context: Context, query: String, page: Int) {
            val intent = Intent(context, DetailActivity::class.java)
            intent.putExtra("QUERY", query)
            intent.putExtra("PAGE", page)
            context.startActivity(intent)
        }
    }
}

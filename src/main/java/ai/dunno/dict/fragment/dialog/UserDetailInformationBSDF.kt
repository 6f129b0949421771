/*
 * Shows the signed-in user's profile in a bottom sheet: avatar, name, email, a premium badge and a
 * multi-line account summary. All of it is read from prefHelper when the view is created.
 */
package ai.dunno.dict.fragment.dialog

import ai.dunno.dict.R
import ai.dunno.dict.databinding.BsdfUserDetailInformationBinding
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import java.text.SimpleDateFormat
import java.util.Date

class UserDetailInformationBSDF : BaseBSDF() {
    private var _binding: BsdfUserDetailInformationBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BsdfUserDetailInformationBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
    }

    private fun initUI() {
        // Without a stored profile the method returns early, and the inflated layout keeps its
        // default content.
        val userProfile = prefHelper?.userProfile ?: return
        context?.let {
            Glide.with(it).load(userProfile.image)
                .placeholder(R.mipmap.ic_launcher_round)
                .into(binding.ivUserAvatar)
            binding.tvUsername.text = userProfile.username
            binding.tvEmail.text = userProfile.email
            // The crown icon follows the VIP label, and both are shown only when isMaxPing is
            // true.
            binding.tvVIP.isVisible = prefHelper?.isMaxPing == true
            binding.ivCrowns.isVisible = binding.tvVIP.isVisible
            // A null provider and an empty provider both fall back to "email", so the login line
            // never reads blank.
            val provider = if (userProfile.provider != null) userProfile.provider else "email"
            val providerString = if (provider!!.isNotEmpty()) provider else "email"
            // Maps the stored database language code to a localized name plus a flag. Any other
            // code, including null, shows English.
            val lang = when (prefHelper?.getDBLanguage()) {
                "vi" -> getString(R.string.tieng_viet) + " 🇻🇳"
                "fr" -> getString(R.string.franch) + " 🇫🇷"
                "cn" -> getString(R.string.china) + " 🇨🇳"
                "es" -> getString(R.string.espanol) + " 🇪🇸"
                "ja" -> getString(R.string.tieng_nhat) + " 🇯🇵"
                "ko" -> getString(R.string.korean) + " 🇰🇷"
                "tw" -> getString(R.string.taiwan) + " 🇹🇼"
                else -> getString(R.string.english) + " \uD83C\uDFF4\uDB40\uDC67\uDB40\uDC62\uDB40\uDC65\uDB40\uDC6E\uDB40\uDC67\uDB40\uDC7F"
            }
            val version =
                getString(R.string.version) + ": " + if (prefHelper?.isMaxPing == true) getString(R.string.permanent_premium) else getString(
                    R.string.free
                )
            val superrDay = prefHelper?.userProfile?.superrDay ?: 0L
            // superrDay holds seconds and is scaled to milliseconds. A zero or negative value, or
            // a missing profile, shows the version line instead of an expiry date. The value is
            // read again from prefHelper rather than from the local userProfile.
            val superrDayString: String = if (superrDay * 1000L > 0L) {
                val date = Date(superrDay * 1000L)
                // The pattern sets no locale or time zone, so the device defaults decide the
                // output.
                val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                getString(R.string.expiration_date) + ": " + sdf.format(date)
            } else {
                version
            }
            val sStringBUil = StringBuilder()
            // Builds six lines in a fixed order: ID, login provider, language, creation time,
            // number of device IDs, and then the expiry date or the version.
            sStringBUil.append("ID: ").append(userProfile.id).append("\n")
                .append(String.format(getString(R.string.login_with), providerString))
                .append("\n").append(getString(R.string.language)).append(": ").append(lang)
                .append("\n")
                .append(getString(R.string.create_at)).append(": ")
                .append(userProfile.createdAt).append("\n")
                .append(getString(R.string.total_devices)).append(": ")
                .append(userProfile.deviceIdList.size).append("\n")
                .append(superrDayString)
            binding.tvAccountInfo.text = sStringBUil.toString()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}

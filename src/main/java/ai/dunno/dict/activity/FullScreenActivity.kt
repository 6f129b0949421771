/*
 * Shows the string passed as the TEXT extra on a scrollable full-screen page with no title bar,
 * which the icon button closes.
 */
package ai.dunno.dict.activity

import ai.dunno.dict.base.binding_base.ViewBindingActivity
import ai.dunno.dict.databinding.ActivityFullScreenBinding
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.Window
import android.view.WindowManager

class FullScreenActivity : ViewBindingActivity<ActivityFullScreenBinding>() {
    override fun ActivityFullScreenBinding.initConfig(savedInstanceState: Bundle?) {
        // Hides the status bar for this window.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
        )
        // Lets the TextView scroll text that is longer than its height.
        binding.tvWordFull.movementMethod = ScrollingMovementMethod()
        binding.tvWordFull.text = intent.getStringExtra("TEXT") ?: "".trim()
    }

    override fun ActivityFullScreenBinding.initListener() {
        // Tapping the icon ends the activity and returns to the caller.
        binding.ivFullscreenFull.setOnClickListener {
            finish()
        }
    }

    override fun getViewBinding(): ActivityFullScreenBinding {
        requestWindowFeature(Window.FEATURE_NO_TITLE) // before the base sets the content
        return ActivityFullScreenBinding.inflate(layoutInflater)
    }
}

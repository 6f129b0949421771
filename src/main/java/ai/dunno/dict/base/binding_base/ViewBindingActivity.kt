package ai.dunno.dict.base.binding_base

import ai.dunno.dict.base.BaseAppCompatActivity
import android.os.Bundle
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewbinding.ViewBinding
import org.greenrobot.eventbus.EventBus

/**
 * An activity whose content is the view binding from getViewBinding(). The binding is set as the
 * content view before initConfig and initListener run on it.
 * isEventBusEnable: the activity receives EventState posts in onEventBus (BaseAppCompatActivity
 * already registers every activity; this makes sure of it).
 */
abstract class ViewBindingActivity<VB : ViewBinding>(private val isEventBusEnable: Boolean = false) :
    BaseAppCompatActivity() {

    lateinit var binding: VB
        private set

    abstract fun getViewBinding(): VB

    abstract fun VB.initConfig(savedInstanceState: Bundle?)

    open fun VB.initListener() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isEventBusEnable && !EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        binding = getViewBinding()
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Without a handler in the subclass, the root is padded clear of the system bars.
            if (!onConfigEdgeToEdge(insets, systemBars)) {
                view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            }
            insets
        }
        binding.initConfig(savedInstanceState)
        binding.initListener()
    }

    /**
     * Returns true when the insets were applied here; false lets the base pad the root view.
     */
    open fun onConfigEdgeToEdge(insets: WindowInsetsCompat, activityInsets: Insets): Boolean {
        return false
    }
}

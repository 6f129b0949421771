/*
 * Shows one image, given as a URL string, in a full-screen bottom sheet and loads it into the
 * photo view with Glide. The companion holds a single static instance, so show() does nothing
 * while that sheet is still attached, and onDismiss clears it so the next call can open a fresh
 * sheet. The view binding exists only between onCreateView and onDestroyView.
 */
package ai.dunno.dict.fragment.dialog

import ai.dunno.dict.base.BaseFullScreenBSDF
import ai.dunno.dict.databinding.BsdfViewPhotoBinding
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.app.AnimationHelper

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager

import com.bumptech.glide.Glide

class ViewPhotosBSDF : BaseFullScreenBSDF() {
    private var _binding: BsdfViewPhotoBinding? = null
    private val binding get() = _binding!!

    companion object {
        private var instance: ViewPhotosBSDF? = null
        fun show(image: String, fm: FragmentManager) {
            // A second call made while the first sheet is attached is dropped, even if it carries
            // a different image.
            if (instance != null && instance!!.isAdded) return
            val bundle = Bundle()
            bundle.putString("image", image)
            instance = ViewPhotosBSDF()
            instance?.arguments = bundle
            // A fragment has no tag until it is added, so the image string becomes the tag here.
            instance?.show(fm, instance?.tag ?: image)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = BsdfViewPhotoBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getArgument()
        binding.imgClose.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    dismiss()
                }
            }, 0.96f)
        }
    }

    private fun getArgument() {
        val url = arguments?.getString("image", "")
        // A missing or empty URL leaves the photo view blank and does not close the sheet.
        if (url.isNullOrEmpty()) return
        // Returns without loading if the fragment is no longer attached to a context.
        Glide.with(context ?: return).load(url).into(binding.photoView)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Clearing the static reference lets the guard in show() accept the next request.
        instance = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}

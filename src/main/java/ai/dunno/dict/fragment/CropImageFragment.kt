/*
 * Shows the image file whose path arrives in the PATH argument inside a crop view and reports the
 * user's choice to the host. The host gets callbacks only if its context implements
 * CropImageCallback, checked once in onAttach. On crop, the result is stored in the
 * companion-level croppedBitmap before onCroped fires, so the host reads it from there.
 * newInstance sets PATH; without arguments nothing is loaded.
 */
package ai.dunno.dict.fragment

import ai.dunno.dict.R
import ai.dunno.dict.base.BaseFragment
import ai.dunno.dict.databinding.FragmentCropImageBinding
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

class CropImageFragment : BaseFragment(), View.OnClickListener {
    private var _binding: FragmentCropImageBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    private var cropImageCallback: CropImageCallback? = null
    private var imagePath: String = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is CropImageCallback) {
            this.cropImageCallback = context
        }
    }

    companion object {
        /**
         * Shared by every instance and kept after the fragment is gone, so it holds the last crop
         * until overwritten.
         */
        var croppedBitmap: Bitmap? = null

        fun newInstance(path: String): CropImageFragment {
            val bundle = Bundle()
            bundle.putString("PATH", path)
            val fragment = CropImageFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCropImageBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
    }

    private fun initUI() {
        initCropImageBitmap()
        binding.ivBack.setOnClickListener(this)
        binding.ivCrop.setOnClickListener(this)
    }

    private fun initCropImageBitmap() {
        val arg = arguments
        if (arg != null) {
            // A missing key yields an empty path, which decodeFile cannot read, so it falls into
            // the null branch below.
            imagePath = arg.getString("PATH", "")
            val bitmap = BitmapFactory.decodeFile(imagePath)
            // Unreadable or non-image files end here: a toast is shown and the crop view stays
            // empty.
            if (bitmap == null) {
                Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_SHORT)
                    .show()
                return
            }
            if (activity != null && isSafe()) {
                binding.cropImageView.setImageBitmap(bitmap)
            }
        }
    }

    interface CropImageCallback {
        fun onCroped()
        fun onBackCrop()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_back -> {
                // Null when the host does not implement CropImageCallback, in which case the tap
                // does nothing.
                if (cropImageCallback != null) {
                    cropImageCallback!!.onBackCrop()
                }
            }

            R.id.iv_crop -> {
                // Set before onCroped so the host can read the crop inside that callback.
                croppedBitmap = binding.cropImageView.croppedImage
                if (cropImageCallback != null) {
                    cropImageCallback!!.onCroped()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment does not hold a destroyed view.
        _binding = null
    }
}

package ai.dunno.dict.camera

import ai.dunno.dict.R
import ai.dunno.dict.base.binding_base.ViewBindingActivity
import ai.dunno.dict.databinding.ActivityCaptureBinding
import ai.dunno.dict.databinding.FragmentCameraBinding
import ai.dunno.dict.fragment.CropImageFragment
import ai.dunno.dict.listener.PictureTakenCallback
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.controls.Flash
import java.io.File
import java.io.FileOutputStream

/**
 * Camera lookup: takes a photo (or picks one from the gallery, which is cropped first) and shows
 * the words found in it (DetectFragment). Photos are kept in the cache folder.
 */
class CaptureActivity : ViewBindingActivity<ActivityCaptureBinding>(), PictureTakenCallback,
    CropImageFragment.CropImageCallback {

    private lateinit var camera: FragmentCameraBinding

    override fun getViewBinding(): ActivityCaptureBinding = ActivityCaptureBinding.inflate(layoutInflater)

    override fun ActivityCaptureBinding.initConfig(savedInstanceState: Bundle?) {
        camera = FragmentCameraBinding.inflate(layoutInflater, container, true)
        camera.cameraView.setLifecycleOwner(this@CaptureActivity)
        camera.cameraView.addCameraListener(object : CameraListener() {
            override fun onPictureTaken(result: PictureResult) {
                result.toFile(photoFile()) { file ->
                    if (file != null) onPostCompressor(file.absolutePath) else onBack()
                }
            }
        })
        camera.takePictureFab.setOnClickListener {
            onPreCompressor()
            camera.cameraView.takePicture()
        }
        val pickImage = View.OnClickListener {
            @Suppress("DEPRECATION")
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_IMAGE)
        }
        camera.btnGallery.setOnClickListener(pickImage)
        camera.tvGrallery.setOnClickListener(pickImage)
        camera.btnFlash.setOnClickListener {
            camera.cameraView.flash = if (camera.cameraView.flash == Flash.TORCH) Flash.OFF else Flash.TORCH
        }
        camera.btnZoom.setOnClickListener {
            camera.cameraView.zoom = if (camera.cameraView.zoom > 0f) 0f else 0.5f
        }
        camera.btnBack.setOnClickListener { finish() }
    }

    private fun photoFile() = File(cacheDir, "capture_" + System.currentTimeMillis() + ".jpg")

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri: Uri = data?.data ?: return
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK) return
        val file = photoFile()
        val input = contentResolver.openInputStream(uri)
        if (input == null) {
            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show()
            return
        }
        input.use { source -> FileOutputStream(file).use { source.copyTo(it) } }
        show(CropImageFragment.newInstance(file.absolutePath))
    }

    private fun show(fragment: Fragment) {
        camera.root.visibility = View.GONE
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commitNow()
    }

    /** Back to the camera from the crop or detect page. */
    private fun showCamera() {
        supportFragmentManager.findFragmentById(R.id.container)?.let {
            supportFragmentManager.beginTransaction().remove(it).commitNow()
        }
        camera.root.visibility = View.VISIBLE
    }

    override fun onPreCompressor() {
        camera.takePictureFab.isEnabled = false
    }

    override fun onPostCompressor(path: String) {
        camera.takePictureFab.isEnabled = true
        show(DetectFragment.newInstance(path))
    }

    override fun onBack() {
        camera.takePictureFab.isEnabled = true
        showCamera()
    }

    override fun onCroped() {
        val bitmap = CropImageFragment.croppedBitmap ?: return onBackCrop()
        val file = photoFile()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        onPostCompressor(file.absolutePath)
    }

    override fun onBackCrop() {
        showCamera()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (supportFragmentManager.findFragmentById(R.id.container) != null) showCamera()
        else super.onBackPressed()
    }

    companion object {
        private const val REQUEST_PICK_IMAGE = 11
    }
}

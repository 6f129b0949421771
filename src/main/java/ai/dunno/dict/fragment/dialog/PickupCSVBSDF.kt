/*
 * Scans the device's shared external storage for .csv files and shows them in a four-column grid
 * inside a full-screen bottom sheet, so the user can pick one. When the view is created, the sheet
 * builds the adapter, shows a loading GIF, then starts a coroutine on the IO dispatcher. That
 * coroutine works out the storage root from the app's external files directory and walks it
 * recursively into listCSV. It then switches to the main thread to show either the empty
 * placeholder or the list. A tap in the adapter passes the chosen CSVFile to onCSVFilePicked, and
 * the same coroutine scope is shared with the adapter and cancelled in onDestroy.
 */
package ai.dunno.dict.fragment.dialog

import ai.dunno.dict.R
import ai.dunno.dict.adapter.CSVAdapter
import ai.dunno.dict.base.BaseFullScreenBSDF
import ai.dunno.dict.custom.MyRecyclerView
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.model.CSVFile
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.AnimationHelper

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.Glide

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PickupCSVBSDF : BaseFullScreenBSDF() {

    private var csvAdapter: CSVAdapter? = null
    /**
     * Compared case-sensitively against the end of the absolute path, so a name ending in ".CSV"
     * is not collected.
     */
    private val CSV_EXSTENSION = ".csv"
    /**
     * Appended to by lookupCSV inside the IO coroutine, then handed to the recycler view once the
     * whole scan has finished.
     */
    val listCSV = mutableListOf<CSVFile>()

    /**
     * Passed to CSVAdapter as well, so any work the adapter launches here is also cancelled in
     * onDestroy.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Called from the adapter's click callback with the tapped file; if it is left null, a pick
     * has no effect.
     */
    var onCSVFilePicked: ((csvFile: CSVFile) -> Unit)? = null

    /**
     * The placeholder and the content layout are always toggled as a pair; showLoading and
     * showPlaceHolder apply the reverse visibility.
     */
    private fun hidePlaceholder() {
        requireView().findViewById<RelativeLayout>(R.id.placeHolder).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.relaContent).visibility = View.VISIBLE
    }

    // Recursively collects every .csv file below the given file into listCSV
    private fun lookupCSV(file: File) {
        if (file.isDirectory) {
            val files = file.listFiles()
            // listFiles returns null for a directory it cannot read, so such a folder is skipped
            // instead of ending the scan.
            if (!files.isNullOrEmpty()) {
                files.forEach {
                    lookupCSV(it)
                }
            }
        } else {
            if (file.absolutePath.endsWith(CSV_EXSTENSION)) {
                // Takes the last path segment, e.g. "/storage/emulated/0/Download/words.csv" gives
                // "words.csv".
                val fileName = file.absolutePath.split("/").let {
                    if (it.isNotEmpty()) it.last() else file.absolutePath
                }
                // The size uses integer division, so a 1500-byte file shows "1KB" and any file
                // under 1024 bytes shows "0KB".
                listCSV.add(
                    CSVFile(
                        file.absolutePath,
                        "${file.length() / 1024}KB",
                        StringHelper.miliesToDateFormat(file.lastModified()),
                        fileName
                    )
                )
            }
        }
    }

    private fun showLoading() {
        requireView().findViewById<RelativeLayout>(R.id.placeHolder).visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.relaContent).visibility = View.GONE
        // The GIF is loaded only while a context is available; the loading text is set either way.
        context?.let {
            Glide.with(it).asGif().load(R.drawable.loading)
                .into(requireView().findViewById(R.id.iv_place_holder))
        }
        requireView().findViewById<TextView>(R.id.tv_place_holder).text = getString(R.string.loading)
    }

    /**
     * Loads a static image rather than the loading GIF; the title defaults to the "no data"
     * string.
     */
    private fun showPlaceHolder(title: String = getString(R.string.no_data)) {
        requireView().findViewById<RelativeLayout>(R.id.placeHolder).visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.relaContent).visibility = View.GONE
        context?.let {
            Glide.with(it).load(R.drawable.empty)
                .into(requireView().findViewById(R.id.iv_place_holder))
        }
        requireView().findViewById<TextView>(R.id.tv_place_holder).text = title
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bsdf_pickup_csv, container, false)
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If there is no context, the adapter stays null and the grid is left without one.
        csvAdapter = context?.let {
            CSVAdapter(it, scope) { csvFile ->
                onCSVFilePicked?.invoke(csvFile)
            }
        }
        requireView().findViewById<MyRecyclerView>(R.id.rvCSV).adapter = csvAdapter
        // Lays out four files per row.
        requireView().findViewById<MyRecyclerView>(R.id.rvCSV).layoutManager =
            GridLayoutManager(context, 4)
        // The loading state stays visible until the main-thread block below replaces it.
        showLoading()

        scope.launch {
            val externalFile = context?.getExternalFilesDir(null)

            // The part before "Android" is the root of the external storage
            val path = externalFile?.absolutePath
            // For example, "/storage/emulated/0/Android/data/app/files" gives
            // "/storage/emulated/0/" as its first part. A path without "Android" stays whole, so
            // the scan starts at that directory itself. A null directory skips the scan and leads
            // to the placeholder.
            val prefixPath = path?.split("Android")

            if (!prefixPath.isNullOrEmpty()) {
                val prefix = prefixPath.first()
                val pathCls = File(prefix)
                if (pathCls.exists()) {
                    lookupCSV(pathCls)
                }
            }

            // View changes must run on the main thread, so the result is applied only after the
            // blocking scan has returned.
            withContext(Dispatchers.Main) {
                if (listCSV.isEmpty()) {
                    showPlaceHolder()
                } else {
                    hidePlaceholder()
                    requireView().findViewById<MyRecyclerView>(R.id.rvCSV).replaceData(listCSV)
                }
            }
        }


        requireView().findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            // The sheet is dismissed in the callback, after the button's scale animation to 0.95
            // has run.
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    dismiss()
                }
            }, 0.95f)
        }

    }
}

/*
 * Shows a bottom sheet that fetches pronunciation data for the query and plays it back with synced
 * images and lyric text. Switching between UK and US goes through changeListenMode and
 * fetchPronounce. They cancel any running playback jobs, dim the controls and ask
 * PronounceViewModel for data. The observers then rebuild the image stack in frameLayout and
 * prepare the shared MediaPlayer on an IO coroutine. Once the player is prepared, the controls are
 * re-enabled, and the play button starts the audio while images are hidden one by one and the
 * lyric text steps along. isClickable gates switching and playback until that preparation
 * succeeds.
 */
package ai.dunno.dict.fragment.dialog

import ai.dunno.dict.R
import ai.dunno.dict.databinding.BsdfPronounceBinding
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.model.Pronounce
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.viewmodel.PronounceViewModel
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import com.bumptech.glide.Glide
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PronounceBSDF : BaseBSDF() {
  private var _binding: BsdfPronounceBinding? = null
  private val binding
    get() = _binding!!

  private var pronounceViewModel: PronounceViewModel? = null
  /**
   * This scope lives as long as the fragment, not its view, and is cancelled only in onDestroy.
   */
  private var scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
  private var audioJob: Job? = null
  private var lyricJob: Job? = null
  /**
   * A single player is reused across fetches. Each new result stops and resets it before setting
   * the next source.
   */
  val mediaPlayer = MediaPlayer()
  /**
   * Holds the ImageViews added to frameLayout in stacking order. threadAudio indexes it from the
   * end.
   */
  val images = mutableListOf<ImageView>()

  private var isUK = true
  /**
   * Stays false while loading and becomes true only after the player has prepared.
   */
  private var isClickable = false

  private var query: String = ""

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View {
    _binding = BsdfPronounceBinding.inflate(layoutInflater)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // query must be read before setupUI triggers the first fetch, and the view model must exist by
    // then too.
    getData()
    setupViewModel()
    disableView()
    setupUI()
  }

  private fun getData() {
    // A missing argument falls back to an empty query.
    query = arguments?.getString(ARG_QUERY, "") ?: ""
  }

  private fun setupUI() {
    // isUK starts as true, so this first call flips it and the initial fetch is for US.
    changeListenMode()
    binding.tvUK.setOnClickListener {
      AnimationHelper.scaleAnimation(it, object : VoidCallback {
        override fun execute() {
          // Taps on the accent that is already active, or taps made while loading, are ignored.
          if (isUK || isClickable.not()) {
            return
          }
          changeListenMode()
        }
      }, 0.96f)
    }
    binding.tvUS.setOnClickListener {
      AnimationHelper.scaleAnimation(it, object : VoidCallback {
        override fun execute() {
          if (isUK.not() || isClickable.not()) {
            return
          }
          changeListenMode()
        }
      }, 0.96f)
    }
  }

  private fun disableView() {
    isClickable = false
    binding.tvUK.alpha = 0.5f
    binding.tvUS.alpha = 0.5f
    binding.btnPlay.alpha = 0.5f
  }

  private fun enableView() {
    isClickable = true
    binding.tvUK.alpha = 1f
    binding.tvUS.alpha = 1f
    binding.btnPlay.alpha = 1f
  }

  fun changeListenMode() {
    isUK = !isUK
    binding.tvUS.isActivated = !isUK
    binding.tvUK.isActivated = isUK
    fetchPronounce()
  }

  private fun fetchPronounce() {
    // Cancelling stops the image and lyric stepping. The audio itself is stopped when the next
    // result arrives.
    audioJob?.cancel()
    lyricJob?.cancel()
    disableView()
    showLoading()
    pronounceViewModel?.fetchPronounces(query, isUK)
  }

  private fun setupViewModel() {
    pronounceViewModel = PronounceViewModel.newInstance(this)
    pronounceViewModel?.pronounceLiveData?.observe(viewLifecycleOwner) { pronounce ->
      if (pronounce == null) {
        showPlaceHolder()
        return@observe
      }
      binding.frameLayout.removeAllViews()
      val view = ImageView(context).apply {
        layoutParams =
          FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
      }
      // Item images are added before the thumbnail, so the thumbnail sits on top of the stack.
      addView(pronounce.pronounces)
      val context = context ?: return@observe
      Glide.with(context).load(R.drawable.ic_thumb_pronounce).into(view)
      images.add(view)
      binding.frameLayout.addView(view)
      if (pronounce.lyricPronounce.isNotEmpty()) {
        binding.tvPronounce.text = pronounce.lyricPronounce.first().text
      }
      hidePlaceHolder()
      // prepare() blocks, so it runs on the IO scope. View changes switch back to Main.
      scope.launch {
        try {
          mediaPlayer.stop()
          mediaPlayer.reset()
          mediaPlayer.setDataSource(pronounce.audio)
          mediaPlayer.prepare()
          withContext(Dispatchers.Main) {
            enableView()
            // The play listener is set only on success. The failure paths install a listener that
            // just shows a Toast.
            binding.btnPlay.setOnClickListener {
              threadAudio(pronounce)
              threadLyric(pronounce.lyricPronounce)
            }
          }
        } catch (_: IOException) {
          withContext(Dispatchers.Main) {
            binding.btnPlay.setOnClickListener {
              Toast.makeText(context, R.string.error_occurred, Toast.LENGTH_SHORT).show()
            }
          }
        } catch (_: IllegalStateException) {
          withContext(Dispatchers.Main) {
            binding.btnPlay.setOnClickListener {
              Toast.makeText(context, R.string.error_occurred, Toast.LENGTH_SHORT).show()
            }
          }
        }
      }
    }
    // In the simple-title path, the text and the thumbnail are shown, but hidePlaceHolder(true)
    // keeps the spinner visible and the play button hidden.
    pronounceViewModel?.titlePronounceSimple?.observe(viewLifecycleOwner) { value ->
      if (value.isNullOrEmpty()) {
        showPlaceHolder()
      } else {
        hidePlaceHolder(true)
        binding.tvPronounce.text = value
        binding.frameLayout.removeAllViews()
        val view = ImageView(context).apply {
          layoutParams =
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        }
        val context = context ?: return@observe
        Glide.with(context).load(R.drawable.ic_thumb_pronounce).into(view)
        binding.frameLayout.addView(view)
      }
    }
  }

  private fun addView(pronounces: List<Pronounce.PronounceItem>) {
    // The list is iterated in reverse so that the first item ends up highest. For items p0, p1,
    // p2, the stack from bottom to top is p2, p1, p0.
    for (item in pronounces.reversed()) {
      val view = ImageView(context).apply {
        layoutParams =
          FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
      }

      images.add(view)
      binding.frameLayout.addView(view)
      view.setImageBitmap(item.image)
    }
  }

  private fun threadAudio(pronounce: Pronounce) {
    if (!isClickable) {
      return
    }
    // The button is hidden during playback so it can't start overlapping jobs.
    binding.btnPlay.visibility = View.INVISIBLE
    audioJob = scope.launch {
      mediaPlayer.start()
      // Each delay is relative to the previous one. Times of 300 and 200 hide views at 300 ms and
      // 500 ms.
      pronounce.pronounces.forEachIndexed { index, item ->
        delay(item.time.toLong())
        withContext(Dispatchers.Main) {
          // Indexing from the end hides the topmost view first, revealing the one beneath it.
          images[images.size - index - 1].visibility = View.GONE
        }
      }
      withContext(Dispatchers.Main) {
        // After the last item, every image is shown again and the button returns, which resets the
        // sheet for another play.
        for (image in images.reversed()) {
          image.visibility = View.VISIBLE
        }
        binding.btnPlay.visibility = View.VISIBLE
      }
    }
  }

  private fun threadLyric(lyrics: List<Pronounce.PronounceLyricItem>) {
    if (!isClickable) {
      return
    }
    if (lyrics.isEmpty()) {
      return
    }
    lyricJob = scope.launch {
      for (lyric in lyrics) {
        delay(lyric.time.toLong())
        withContext(Dispatchers.Main) {
          binding.tvPronounce.text = lyric.text
        }
      }
    }
    // This runs before the coroutine's first delay, so the first lyric appears immediately.
    binding.tvPronounce.text = lyrics.first().text
  }

  fun showLoading() {
    binding.tvPlaceHolder.visibility = View.GONE
    binding.btnPlay.visibility = View.INVISIBLE
    binding.pgLoading.visibility = View.VISIBLE
    binding.frameLayout.visibility = View.INVISIBLE
    binding.tvPronounce.visibility = View.INVISIBLE
  }

  fun hidePlaceHolder(isSimple: Boolean = false) {
    binding.tvPlaceHolder.visibility = View.GONE
    // The simple result keeps the spinner visible and the play button hidden.
    binding.pgLoading.visibility = if (isSimple) View.VISIBLE else View.INVISIBLE
    binding.frameLayout.visibility = View.VISIBLE
    binding.tvPronounce.visibility = View.VISIBLE
    binding.btnPlay.visibility = if (isSimple) View.INVISIBLE else View.VISIBLE
  }

  fun showPlaceHolder() {
    binding.tvPlaceHolder.visibility = View.VISIBLE
    binding.btnPlay.visibility = View.INVISIBLE
    binding.pgLoading.visibility = View.INVISIBLE
    binding.frameLayout.visibility = View.INVISIBLE
    binding.tvPronounce.visibility = View.INVISIBLE
  }

  override fun onDestroy() {
    try {
      // Pending jobs are cancelled before the player is stopped and released.
      scope.cancel()
      mediaPlayer.stop()
      mediaPlayer.release()
    } catch (_: IOException) {
    } catch (_: IllegalStateException) {
    }
    super.onDestroy()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // binding is valid only between onCreateView and this point. Reading it afterwards throws.
    _binding = null
  }

  companion object {
    private const val ARG_QUERY = "query"

    /**
     * The query travels in the arguments Bundle, which getData reads back.
     */
    fun newInstance(query: String): PronounceBSDF {
      val args = Bundle()
      args.putString(ARG_QUERY, query)
      val fragment = PronounceBSDF()
      fragment.arguments = args
      return fragment
    }
  }
}

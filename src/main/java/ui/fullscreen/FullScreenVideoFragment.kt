package ui.fullscreen

import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.VideoView
import androidx.fragment.app.Fragment
import com.s4d.tre.prd.R
import java.lang.ref.WeakReference

class FullScreenVideoFragment() : Fragment() {

    /**
     * The video is kept in the arguments, so the framework can re-create the fragment with its
     * no-argument constructor.
     */
    constructor(videoResId: Int) : this() {
        arguments = Bundle().apply { putInt("videoResId", videoResId) }
    }

    private val videoResId: Int get() = requireArguments().getInt("videoResId")

    private var videoView: VideoView? = null
    var viewCache: MutableMap<Int, View> = mutableMapOf()
    private var finishPending = false
    private var completionListener: MediaPlayer.OnCompletionListener? = null

    private var callback: WeakReference<PlaybackCallback>? = null

    init {
        // Created once per instance; onDestroyView sets it to null.
        completionListener = MediaPlayer.OnCompletionListener {
            onVideoCompleted()
        }
    }

    /**
     * Undoes the window changes from onCreate so the host activity lays out inside the system bars
     * again.
     */
    private fun resetWindowFlags() {
        val window = this.activity?.window
        window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        // setDecorFitsSystemWindows exists only from API 30.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window?.setDecorFitsSystemWindows(true)
        }
    }

    fun setCallback(callback: WeakReference<PlaybackCallback>) {
        this.callback = callback
    }

    /**
     * While the video plays, dismissal waits for playback completion; otherwise it happens at
     * once.
     */
    fun requestFinish() {
        if (videoView?.isPlaying == true) {
            finishPending = true
        } else {
            callback?.get()?.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Let the video draw behind the system bars
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity?.window?.setDecorFitsSystemWindows(false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater,container,savedInstanceState)
        val view = layoutInflater.inflate(R.layout.full_screen_video_fragment, container, false)

        // Video setup
        videoView = view.findViewById(R.id.videoView)
        // Puts the video surface above the window so the layout cannot cover it.
        videoView?.setZOrderOnTop(true)

        val videoPath = Uri.parse("android.resource://" + activity?.packageName + "/" + videoResId)
        videoView?.setVideoURI(videoPath)
        videoView?.setOnCompletionListener(completionListener)
        return view
    }

    override fun onStart() {
        super.onStart()
        videoView?.start()
    }

    /**
     * Playback stops with the fragment; the view and its completion listener stay, so onStart
     * plays the video again when the user comes back.
     */
    override fun onStop() {
        super.onStop()

        videoView?.stopPlayback()
        videoView?.suspend()
    }

    /**
     * The callback is cleared first, so neither requestFinish nor a late completion can dismiss
     * through this fragment after its view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        callback?.clear()

        completionListener = null

        videoView?.setOnCompletionListener(null)
        videoView = null

        resetWindowFlags()
        // Cached views belong to the destroyed view hierarchy, so they are dropped with it.
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    // Dismisses only when a finish was requested while the video was still playing
    private fun onVideoCompleted() {
        if (finishPending) {
            callback?.get()?.dismiss()
            return
        }
    }
}

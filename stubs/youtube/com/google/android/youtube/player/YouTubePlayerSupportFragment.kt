// Stand-in for the YouTube Android Player API, which no registry serves: only the members this app
// calls. Nothing is played: the fragment shows a black view, initialisation succeeds, and a loaded
// video reports buffering, then playing, to the playback listener.
package com.google.android.youtube.player

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment

class YouTubePlayerSupportFragment : Fragment(), YouTubePlayer.Provider {

    private val handler = Handler(Looper.getMainLooper())
    private val player = Player()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { setBackgroundColor(Color.BLACK) }

    /** Reports success on the main thread, after the caller returns; playback is never restored. */
    override fun initialize(developerKey: String, listener: YouTubePlayer.OnInitializedListener) {
        handler.post { listener.onInitializationSuccess(this, player, false) }
    }

    override fun onDestroy() {
        player.released = true
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private inner class Player : YouTubePlayer {
        var released = false
        private var style = YouTubePlayer.PlayerStyle.MINIMAL
        private var fullscreenFlags = 0
        private var listener: YouTubePlayer.PlaybackEventListener? = null

        override fun loadVideo(videoId: String?) {
            check(!released) { "The YouTubePlayer has been released" }
            listener?.onBuffering(true)
            handler.post {
                listener?.onBuffering(false)
                listener?.onPlaying()
            }
        }

        override fun setPlayerStyle(style: YouTubePlayer.PlayerStyle) {
            this.style = style
        }

        override fun setFullscreenControlFlags(flags: Int) {
            fullscreenFlags = flags
        }

        override fun setPlaybackEventListener(listener: YouTubePlayer.PlaybackEventListener) {
            this.listener = listener
        }
    }
}

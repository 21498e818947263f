// Stand-in for the YouTube Android Player API, which no registry serves: only the members this app
// calls.
package com.google.android.youtube.player

/**
 * Player interface with nested provider and listener interfaces; its fullscreen flags are Int
 * constants 1 and 2.
 */
interface YouTubePlayer {

    fun loadVideo(videoId: String?)

    fun setPlayerStyle(style: PlayerStyle)

    fun setFullscreenControlFlags(flags: Int)

    fun setPlaybackEventListener(listener: PlaybackEventListener)

    enum class PlayerStyle { MINIMAL }

    interface Provider {
        fun initialize(developerKey: String, listener: OnInitializedListener)
    }

    interface OnInitializedListener {
        fun onInitializationSuccess(provider: Provider?, player: YouTubePlayer?, wasRestored: Boolean)

        fun onInitializationFailure(provider: Provider?, errorReason: YouTubeInitializationResult?)
    }

    interface PlaybackEventListener {
        fun onPlaying()

        fun onPaused()

        fun onStopped()

        fun onBuffering(isBuffering: Boolean)

        fun onSeekTo(newPositionMillis: Int)
    }

    companion object {
        const val FULLSCREEN_FLAG_CONTROL_ORIENTATION = 1
        const val FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE = 2
    }
}

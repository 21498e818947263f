// Stand-in for the aacdecoder-android API, which no registry serves: only the members this app calls.
package com.spoledge.aacdecoder

import android.media.AudioTrack

/** What a MultiPlayer reports; called on the player's own thread. */
interface PlayerCallback {

    fun playerStarted()

    fun playerPCMFeedBuffer(isPlaying: Boolean, bufSizeMs: Int, bufCapacityMs: Int)

    fun playerStopped(index: Int)

    fun playerException(t: Throwable?)

    fun playerMetadata(key: String?, value: String?)

    fun playerAudioTrackCreated(track: AudioTrack?)
}

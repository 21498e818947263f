// Stand-in for the aacdecoder-android API, which no registry serves: only the members this app
// calls. No stream is fetched or decoded: the player reports starting and stopping to its callback,
// in order, on its own thread, as the asynchronous player does.
package com.spoledge.aacdecoder

import java.util.concurrent.Executors

class MultiPlayer(private val callback: PlayerCallback) {

    private val worker = Executors.newSingleThreadExecutor { Thread(it, "MultiPlayer").apply { isDaemon = true } }

    // Read and written on the worker thread only.
    private var playing = false

    fun playAsync(url: String?) {
        worker.execute {
            when {
                url.isNullOrEmpty() -> callback.playerException(IllegalArgumentException("No stream URL"))
                !playing -> {
                    playing = true
                    callback.playerStarted()
                }
            }
        }
    }

    fun stop() {
        worker.execute {
            if (playing) {
                playing = false
                // The app does not read the number.
                callback.playerStopped(0)
            }
        }
    }
}

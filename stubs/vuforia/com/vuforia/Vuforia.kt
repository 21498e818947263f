// Stand-in for the Vuforia Engine, a camera and image-recognition engine that no registry serves: only the
// members this app calls. There is no camera here, so the engine starts and stops but never sends a frame
// to the update callback.
package com.vuforia

import android.app.Activity

object Vuforia {

    const val GL_20 = 1

    private var activity: Activity? = null
    private var callback: UpdateCallbackInterface? = null

    interface UpdateCallbackInterface {
        fun Vuforia_onUpdate(state: State)
    }

    fun setInitParameters(activity: Activity, flags: Int, licenseKey: String) {
        this.activity = activity
    }

    /** Returns the progress in percent, or -1 when setInitParameters was not called. */
    fun init(): Int = if (activity != null) 100 else -1

    fun deinit() {
        activity = null
        callback = null
    }

    fun onResume() {}

    fun onPause() {}

    fun registerCallback(callback: UpdateCallbackInterface?) {
        this.callback = callback
    }
}

/** The engine's state for one camera frame. */
class State

class CameraDevice private constructor() {

    private var initialized = false
    private var started = false

    companion object {
        private val instance = CameraDevice()

        fun getInstance(): CameraDevice = instance
    }

    fun init(): Boolean {
        initialized = true
        return true
    }

    fun start(): Boolean {
        started = initialized
        return started
    }

    fun stop(): Boolean {
        val wasStarted = started
        started = false
        return wasStarted
    }

    fun deinit(): Boolean {
        started = false
        initialized = false
        return true
    }
}

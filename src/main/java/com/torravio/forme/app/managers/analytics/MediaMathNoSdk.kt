package com.torravio.forme.app.managers.analytics

/**
 * MediaMath without its SDK: keeps the device's advertising id, which MathReporter looks up off the
 * main thread.
 */
class MediaMathNoSdk {

    private var androidAdvertisingId: String? = null

    fun setAndroidAdvertisingId(id: String?) {
        androidAdvertisingId = id
    }
}

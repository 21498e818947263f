package com.torravio.forme.app.managers.analytics.reporters

import android.app.Activity
import android.app.Application
import android.content.Context
import com.torravio.forme.app.managers.analytics.MediaMathNoSdk
import com.torravio.forme.app.managers.analytics.ReporterListener
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import java.io.IOException
import java.lang.ref.WeakReference
import timber.log.Timber

class MathReporter(private val weakReference: WeakReference<Application>, private val mediaMathNoSdk: MediaMathNoSdk) :
        ReporterListener {

    // The advertising id lookup blocks, so it runs off the calling thread
    override fun init() {
        // Runs on a plain thread with no handle, so init returns before the id is set. Events sent
        // meanwhile go out without it.
        Thread(object : Runnable {
            override fun run() {
                try {
                    // The Application is read inside the thread, so one collected by then skips
                    // the lookup silently.
                    weakReference.get()?.let {
                        val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(it)

                        mediaMathNoSdk.setAndroidAdvertisingId(adInfo.id)
                    }
                } catch (e: IOException) {
                    Timber.e(e)
                    // Unrecoverable error connecting to Google Play services (e.g.,
                    // the old version of the service doesn't support getting AdvertisingId).
                } catch (e: IllegalStateException) {
                    Timber.e(e)
                } catch (e: GooglePlayServicesNotAvailableException) {
                    Timber.e(e)
                    // Google Play services is not available entirely.
                } catch (e: GooglePlayServicesRepairableException) {
                    Timber.e(e)
                    // Encountered a recoverable error connecting to Google Play services.
                }

            }
        }).start()
    }

    override fun sendEvent(tagEvent: String, mapParams: Map<String, String>?) {}

    override fun setUserId(userId: String) {}

    override fun sendScreen(activity: Activity, screenName: String) {}

    override fun setState(state: String) {}

    override fun endSession(context: Context) {}

    override fun startSession(context: Context) {}
}

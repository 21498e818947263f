/*
 * A background thread started in onCreate initialises the engine, the object tracker and its cloud
 * target finder. Only after all of them succeed does it publish tracker and targetFinder; until
 * then the scanning methods find them null and do nothing. onResume and onPause start and stop the
 * camera and recognition on the main thread. The engine calls Vuforia_onUpdate for each frame, and
 * any result is passed to the main thread.
 */
package com.torravio.irfragment.reco

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import com.torravio.irfragment.utils.toIrScanResult
import com.vuforia.CameraDevice
import com.vuforia.CloudRecoSearchResult
import com.vuforia.ObjectTracker
import com.vuforia.State
import com.vuforia.TargetFinder
import com.vuforia.TrackerManager
import com.vuforia.Vuforia

/**
 * Scans the camera feed with Vuforia's cloud recognition and hands the first target found to the
 * host, which must implement IRScannerListener. Recognition then stops until resetScanner.
 */
class ImageRecognitionFragment : Fragment(), Vuforia.UpdateCallbackInterface {

    companion object {
        private const val KEY_LICENSE = "KEY_LICENSE"
        private const val KEY_ACCESS = "KEY_ACCESS"
        private const val KEY_SECRET = "KEY_SECRET"

        /**
         * The keys are stored in the arguments, so they are there again if the fragment is
         * recreated.
         */
        fun newInstance(licenseKey: String, clientAccessKey: String, clientSecretKey: String): ImageRecognitionFragment {
            val fragment = ImageRecognitionFragment()
            fragment.arguments = Bundle().apply {
                putString(KEY_LICENSE, licenseKey)
                putString(KEY_ACCESS, clientAccessKey)
                putString(KEY_SECRET, clientSecretKey)
            }
            return fragment
        }
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private var listener: IRScannerListener? = null
    @Volatile private var tracker: ObjectTracker? = null
    @Volatile private var targetFinder: TargetFinder? = null
    /**
     * Used on the main thread only; it tells the post from init whether the fragment is still
     * resumed.
     */
    private var resumed = false
    /**
     * Keeps start and stop paired, so each one runs at most once per resume.
     */
    private var running = false
    // Guarded by lock: whoever comes second, the init thread or onDestroy, releases the engine.
    private val lock = Any()
    private var initEnded = false
    private var destroyed = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Null when the host is not an IRScannerListener, and results are then dropped.
        listener = context as? IRScannerListener
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read here on the main thread; both calls throw if the fragment has no activity or no
        // arguments.
        val activity = requireActivity()
        val args = requireArguments()
        // Engine and cloud initialisation block until done, so they run off the main thread.
        Thread {
            try {
                Vuforia.setInitParameters(activity, Vuforia.GL_20, args.getString(KEY_LICENSE, ""))
                var progress: Int
                // init reports progress from 0 to 100 and a negative value on failure: 100 ends
                // the loop and init goes on, while -1 ends the loop and init gives up.
                do {
                    progress = Vuforia.init()
                } while (progress in 0..99)
                if (progress < 0) return@Thread

                val objectTracker = TrackerManager.getInstance().initTracker(ObjectTracker.getClassType()) as? ObjectTracker
                    ?: return@Thread
                val finder = objectTracker.targetFinder
                finder.startInit(args.getString(KEY_ACCESS, ""), args.getString(KEY_SECRET, ""))
                finder.waitUntilInitFinished()
                if (finder.initState != TargetFinder.INIT_SUCCESS) return@Thread

                // Set only once every step has succeeded, so a partial init leaves both null.
                tracker = objectTracker
                targetFinder = finder
                // If onResume ran before init finished, startScanning returned early; this post
                // starts scanning then.
                mainHandler.post {
                    if (resumed) startScanning()
                }
            } finally {
                // Runs on every early return as well, so a failed init still reaches the release
                // check.
                synchronized(lock) {
                    initEnded = true
                    if (destroyed) release()
                }
            }
        }.start()
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        startScanning()
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        stopScanning()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending start from the init thread, so scanning cannot begin after destroy.
        mainHandler.removeCallbacksAndMessages(null)
        synchronized(lock) {
            destroyed = true
            if (initEnded) release()
        }
    }

    /**
     * Parts that never initialised are null and are skipped; onPause has already stopped scanning
     * by this point.
     */
    private fun release() {
        targetFinder?.deinit()
        if (tracker != null) TrackerManager.getInstance().deinitTracker(ObjectTracker.getClassType())
        Vuforia.deinit()
    }

    /**
     * Starts looking for a new target after a result has been handled.
     */
    fun resetScanner() {
        // Does nothing before init succeeds; otherwise it clears the previous result and starts
        // recognition again.
        targetFinder?.let {
            it.clearTrackables()
            it.startRecognition()
        }
    }

    private fun startScanning() {
        val finder = targetFinder ?: return
        // Guards against starting twice.
        if (running) return
        Vuforia.onResume()
        CameraDevice.getInstance().init()
        CameraDevice.getInstance().start()
        tracker?.start()
        finder.startRecognition()
        // The frame callback is registered last, once the camera and recognition are running.
        Vuforia.registerCallback(this)
        running = true
    }

    private fun stopScanning() {
        if (!running) return
        // Teardown runs in the reverse order of startScanning, beginning with the callback.
        Vuforia.registerCallback(null)
        targetFinder?.stopRecognition()
        tracker?.stop()
        CameraDevice.getInstance().stop()
        CameraDevice.getInstance().deinit()
        Vuforia.onPause()
        running = false
    }

    /**
     * Called by the engine on its own thread for each camera frame.
     */
    override fun Vuforia_onUpdate(state: State) {
        val finder = targetFinder ?: return
        val query = finder.updateQueryResults()
        // Frames with no new results return here.
        if (query.status != TargetFinder.UPDATE_RESULTS_AVAILABLE || query.results.size() == 0) return

        // One result at a time: the host validates it, then calls resetScanner.
        finder.stopRecognition()
        // Only the first result is taken.
        val result = query.results.at(0) as? CloudRecoSearchResult ?: return
        val scanResult = result.toIrScanResult()
        // Runs on the main thread; listener is read when the post runs, so a detached host gets
        // nothing.
        mainHandler.post { listener?.onScanResult(scanResult) }
    }
}

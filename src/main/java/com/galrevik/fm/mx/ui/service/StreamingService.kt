/*
 * Keeps radio playback running as a started foreground service and reflects its state in one
 * notification. On creation it registers a receiver for three broadcast actions, and it subscribes
 * to RxRadio's play and track-update streams so that each event rebuilds the notification with the
 * latest track. It also requests audio focus, which stops the radio on any loss and resumes it on
 * regain only when a loss caused the stop. onDestroy undoes this setup by releasing the radio,
 * giving up focus, unregistering the receiver and clearing the subscriptions.
 */
package com.galrevik.fm.mx.ui.service

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.IBinder
import com.galrevik.fm.mx.data.api.model.TrackContent
import com.galrevik.fm.mx.utils.NotificationManager
import com.galrevik.fm.mx.utils.RxRadio
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.koin.android.ext.android.inject
import timber.log.Timber

class StreamingService : Service() {

    companion object {
        /**
         * notificationReceiver compares an Intent's action against these three exact strings.
         */
        const val CLOSE_NOTIFICATION = "com.galrevik.fm.mx.delete"
        const val PLAY = "com.galrevik.fm.mx.play"
        const val PAUSE = "com.galrevik.fm.mx.pause"
        private const val NOTIFICATION_ID = 1337
    }

    /**
     * Latest track from onTrackUpdate; it stays null until the first update, so early
     * notifications are built with null content.
     */
    private var trackContent: TrackContent? = null
    private val notificationManager: NotificationManager by inject()
    private val rxRadio: RxRadio by inject()
    private val compositeDisposable = CompositeDisposable()
    /**
     * The same instance goes into the focus request and into abandonAudioFocus on older APIs,
     * which identify the request by this listener.
     */
    private val audioFocusListener = AudioManager.OnAudioFocusChangeListener { focusChange -> handlerAudioFocus(focusChange) }
    /**
     * Set only on API 26 and up, so that onDestroy can abandon the exact request that was made;
     * below that it stays null.
     */
    private var audioFocusRequest: AudioFocusRequest? = null



    override fun onCreate() {
        super.onCreate()
        // The same receiver is registered once per action, and the single unregisterReceiver call
        // in onDestroy removes all three filters.
        registerReceiver(notificationReceiver, IntentFilter(CLOSE_NOTIFICATION))
        registerReceiver(notificationReceiver, IntentFilter(PLAY))
        registerReceiver(notificationReceiver, IntentFilter(PAUSE))

        // rxRadio.isPlaying is read when the notification is built, so rebuilding it on each play
        // event keeps the shown play state current.
        val statusDisposable : Disposable = rxRadio.onPlay.subscribe(
                Consumer {
                    Timber.d("onPlay")
                    showNotification(trackContent)
                },
                Consumer { Timber.d(it) })

        // The field is stored before the rebuild because every rebuild, including those triggered
        // by onPlay, reads this field.
        val trackDisposable : Disposable = rxRadio.onTrackUpdate.subscribe(
                Consumer {
                    Timber.d("onTrackUpdate")
                    trackContent = it
                    showNotification(trackContent)
                },
                Consumer { Timber.d(it) })

        compositeDisposable.addAll(statusDisposable, trackDisposable)

        // The first notification, built with whatever track is known (null right after creation),
        // puts the service in the foreground.
        showNotification(trackContent)

        val mAudioManager: AudioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager

        // Request audio focus for play back

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            val mPlaybackAttributes = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()
            val mAudioFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(mPlaybackAttributes)
                    .setWillPauseWhenDucked(true)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(audioFocusListener)
                    .build()
            audioFocusRequest = mAudioFocusRequest
            mAudioManager.requestAudioFocus(mAudioFocusRequest)
        }else{

            mAudioManager.requestAudioFocus(
                    audioFocusListener,
                    // Use the music stream.
                    AudioManager.STREAM_MUSIC,
                    // Request permanent focus.
                    AudioManager.AUDIOFOCUS_GAIN)
        }

    }

    /**
     * Returning null makes the service unbindable, so it can only be started.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * The Intent is ignored, and START_STICKY asks the system to recreate the service after it is
     * killed, possibly with a null Intent.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return Service.START_STICKY
    }

    private val notificationReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action : String? = intent?.action
            // A null intent, or any action other than the three constants, falls through with no
            // effect.
            when(action){
                CLOSE_NOTIFICATION -> close()
                PLAY -> rxRadio.play()
                PAUSE -> rxRadio.stop()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        rxRadio.release()
        val mAudioManager: AudioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioFocusRequest?.let { mAudioManager.abandonAudioFocusRequest(it) }
        } else {
            mAudioManager.abandonAudioFocus(audioFocusListener)
        }
        unregisterReceiver(notificationReceiver)
        // Clearing disposes notification builds that are still pending, so they cannot call
        // startForeground after teardown.
        compositeDisposable.clear()
        close()
    }

    /**
     * Used both by the close broadcast and by onDestroy. It stops the stream, leaves the
     * foreground state and ends the service.
     */
    fun close(){
        rxRadio.stop()
        // true removes the notification when leaving the foreground.
        stopForeground(true)
        stopSelf()
    }

    private fun showNotification(content: TrackContent?) {
        // The notifications are built one after another on a single background thread, in the
        // order they are asked for, and posted on the main thread. Every call reuses
        // NOTIFICATION_ID, so it replaces the previous notification.
        val disposable : Disposable = Observable.fromCallable { notificationManager.populateNotification(this@StreamingService,content,rxRadio.isPlaying) }
            .subscribeOn(Schedulers.single())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer{
                    // startForeground runs for each rebuilt notification, and repeated calls keep
                    // the service in the foreground.
                    startForeground(NOTIFICATION_ID,it)},
                Consumer{Timber.d(it)})

        compositeDisposable.add(disposable)
    }

    private fun handlerAudioFocus(focusChange: Int) {
        Timber.d("CAMBIO %s", focusChange.toString())
        // Example: a transient loss sets isPausedByAudioFocus and stops the radio, and the later
        // GAIN finds the flag set and calls play.
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                Timber.d("Audio Focus obtained")
                if (rxRadio.isPausedByAudioFocus) rxRadio.play()
            }
            else -> {
                // Every other value, whether a permanent, transient or can-duck loss, is treated
                // the same way: the pause is marked as focus-caused, then playback stops.
                Timber.d("ELSE AUDIOFOCUS_GAIN ON CLOSE")
                rxRadio.isPausedByAudioFocus = true
                rxRadio.stop()
            }
        }
    }
}

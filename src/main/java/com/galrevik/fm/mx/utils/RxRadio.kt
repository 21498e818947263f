/*
 * Wraps an AAC stream player and reports its state through Rx subjects. A caller uses run or
 * prepare to fetch a streaming URL for the chosen country and network, keeps the first result, and
 * then starts playback. The player's callbacks set isPlaying, emit on onPlay, start or cancel a
 * repeating ten-minute listener timer, and start or stop polling for now-playing data every 20
 * seconds. A null url means a fetch is needed, and release resets it to null. Failures reach
 * onError as domain exceptions, not as raw throwables.
 */
package com.galrevik.fm.mx.utils

import android.media.AudioTrack
import android.os.CountDownTimer

import com.galrevik.fm.mx.data.api.model.TrackContent
import com.galrevik.fm.mx.domain.interactors.GetNowPlaying
import com.galrevik.fm.mx.domain.interactors.GetStreamingUrl
import com.galrevik.fm.mx.domain.model.Country
import com.galrevik.fm.mx.domain.model.errors.NoFmInternetConnection
import com.galrevik.fm.mx.domain.model.errors.NoFmServiceAvailable
import com.galrevik.fm.mx.domain.model.errors.PlayerFmException
import com.galrevik.fm.mx.ui.interfaces.CokeEventsListener
import com.spoledge.aacdecoder.MultiPlayer
import com.spoledge.aacdecoder.PlayerCallback

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import timber.log.Timber

class RxRadio(
    private val getNowPlaying: GetNowPlaying,
    private val getStreamingUrl: GetStreamingUrl
) : PlayerCallback {

    /**
     * Passing this makes the player's start, stop and error callbacks run the overrides below.
     */
    private val player = MultiPlayer(this)
    private val compositeDisposable = CompositeDisposable()
    /**
     * PublishSubjects do not replay, so a subscriber added later misses earlier values; prepare
     * re-emits onPlay when a url is already cached for that reason.
     */
    val onPlay = PublishSubject.create<Boolean>()
    val onError = PublishSubject.create<Throwable>()
    val onTrackUpdate = PublishSubject.create<TrackContent>()

    private var country: Country? = null
    private var url: String? = null
    /**
     * Holds only the now-playing polling subscription, apart from compositeDisposable, so it can
     * be replaced on each start and disposed on stop without touching the other subscriptions.
     */
    private var disposable: Disposable? = null

    var isPlaying: Boolean = false
    var isPausedByAudioFocus: Boolean = false

    private var countDownTimerCokeFm: CountDownTimer? = null

    private var cokeEventsListener: CokeEventsListener? = null

    fun setCokeEventsListener(cokeEventsListener: CokeEventsListener?) {
        this.cokeEventsListener = cokeEventsListener
        // Until this is called the timer is null, so the start and cancel calls in the callbacks
        // do nothing.
        setupCountDownTimer()
    }

    private fun setupCountDownTimer() {
        countDownTimerCokeFm =
            object : CountDownTimer(MAX_MILLISECONDS, ONE_SECOND) {

                override fun onTick(millisUntilFinished: Long) {
                }

                // Notify the listener after MAX_MILLISECONDS of playback, then restart the timer
                override fun onFinish() {
                    cokeEventsListener?.listenRadio()
                    // Restarting here repeats the notification every ten minutes of unbroken
                    // playback; cancel in playerStopped means a stop at minute nine counts from
                    // zero on the next start.
                    countDownTimerCokeFm?.start()
                }
            }
    }

    override fun playerStarted() {
        countDownTimerCokeFm?.start()

        compositeDisposable.add(
            Observable.fromCallable {
                // Only the callbacks change isPlaying, so it follows the player's reported state
                // rather than the play and stop requests.
                isPlaying = true // set the real status to the audio player
                onPlay.onNext(isPlaying)
                updateTrackContent() // update track content
            }
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { Timber.d("onPlay") },
                    { Timber.e(it) }
                )
        )
    }

    override fun playerException(t: Throwable?) {
        // The real cause is only logged; listeners always receive a generic PlayerFmException.
        Timber.e(t ?: PlayerFmException())
        compositeDisposable.add(
            Observable.fromCallable { onError.onNext(PlayerFmException()) }
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { Timber.d("onPlayerException") },
                    { Timber.e(it) }
                )
        )
    }

    override fun playerMetadata(key: String?, value: String?) {
        Timber.i("$key:$value")
    }

    override fun playerPCMFeedBuffer(isPlaying: Boolean, bufSizeMs: Int, bufCapacityMs: Int) {
    }

    override fun playerStopped(index: Int) {
        countDownTimerCokeFm?.cancel()

        compositeDisposable.add(
            Observable.fromCallable {
                isPlaying = false
                onPlay.onNext(isPlaying)
                // Ends now-playing polling while stopped.
                disposable?.dispose()
            }
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { Timber.d("onStop") },
                    { Timber.e(it) }
                )
        )
    }

    override fun playerAudioTrackCreated(track: AudioTrack?) {
    }

    fun prepare(country: Country?, customNetwork: String?) {
        this.country = country
        // On the first call this fetches the url, and getStreamingUrl then starts playback itself.
        // Later calls only re-send the current state and restart polling.
        if (url == null) {
            getStreamingUrl(customNetwork.orEmpty())
        } else {
            onPlay.onNext(isPlaying)
            updateTrackContent()
        }
    }

    fun play() {
        if (!isPlaying) {
            try {
                // Success shows up later through playerStarted; a thrown error is only logged.
                player.playAsync(url)
            } catch (t: Throwable) {
                Timber.d(t)
            }
        }
    }

    fun stop() {
        if (isPlaying) {
            try {
                player.stop()
            } catch (t: Throwable) {
                Timber.d(t)
            }
        }
    }

    /**
     * This method starts streaming
     * If the streaming is already on, it stops it
     */
    fun run(country: Country?, customNetwork: String?) {
        // The first call fetches and auto-plays; each later call toggles between stop and play.
        if (url == null) {
            prepare(country, customNetwork)
        } else if (isPlaying) {
            stop()
        } else {
            play()
        }
    }

    fun release() {
        // Forces a new url fetch on the next run or prepare. The player itself is not stopped
        // here, and clear leaves the composite usable for new subscriptions.
        url = null
        disposable?.dispose()
        compositeDisposable.clear()
    }

    /**
     * PRIVATE METHODS
     */

    private fun getStreamingUrl(customNetwork: String) {
        getStreamingUrl.connectionType = customNetwork
        getStreamingUrl.countryCode = country?.countryCode.orEmpty()
        compositeDisposable.add(
            getStreamingUrl.build()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // Only the first entry is used. An empty list is reported as no service,
                        // and any fetch error as no connection.
                        if (it.isNotEmpty()) {
                            url = it[0].url
                            play()
                        } else {
                            onError.onNext(NoFmServiceAvailable())
                        }
                    },
                    {
                        onError.onNext(NoFmInternetConnection())
                    }
                )
        )
    }

    private fun updateTrackContent() {
        // Disposing first keeps a single polling loop even when this is called again.
        disposable?.dispose()
        getNowPlaying.idStation = country?.idStation.orEmpty()
        getNowPlaying.countryCode = country?.countryCode.orEmpty()
        disposable = getNowPlaying.build()
            .repeatWhen { it.delay(UPDATE_DELAY_SECONDS, TimeUnit.SECONDS) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    onTrackUpdate.onNext(it)
                },
                {
                    onError.onNext(NoFmInternetConnection())
                }
            )
    }

    companion object {
        private const val MAX_MILLISECONDS = 600000L // ten minutes
        private const val ONE_SECOND: Long = 1000L // one second
        private const val UPDATE_DELAY_SECONDS: Long = 20L // 20 seconds
    }
}

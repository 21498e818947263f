/*
 * Forwards radio playback, track and error streams to an attached RadioView, and loads share and
 * day-content data through two interactors. registerRxRadio subscribes to the three observables
 * and sends each item to the matching view callback. getInformationToShare and getDayContent each
 * set a country code on their interactor before building its observable, so the code must be set
 * first, then pass the observable to BasePresenter's execute. The view field is nullable and every
 * callback checks it, so items that arrive while no view is attached are dropped.
 */
package com.galrevik.fm.mx.ui

import com.galrevik.fm.mx.data.api.model.TrackContent
import com.galrevik.fm.mx.domain.interactors.GetDayContent
import com.galrevik.fm.mx.domain.interactors.GetInformationToShare
import com.galrevik.fm.mx.domain.model.ShareData
import com.galrevik.fm.mx.ui.base.BasePresenter
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import timber.log.Timber

class RadioPresenter(private val getInformationToShare: GetInformationToShare, private val getDayContent: GetDayContent) : BasePresenter() {

    var view: RadioView? = null

    companion object {
        const val TWITTER_LINK_PREFIX = "twitter_link="
        const val TWITTER_HASHTAG_PREFIX = "hashtag="
    }

    fun registerRxRadio(onPlay: Observable<Boolean>, onTrackUpdate: Observable<TrackContent>, onError: Observable<Throwable>) {
        // A failure in any of the three streams is only logged at debug level and never reaches
        // the view's manageError.
        subscribeAll(onPlay.subscribe(onPlay(), { Timber.d(it) }),
                onTrackUpdate.subscribe(onTrackUpdate(), { Timber.d(it) }),
                onError.subscribe(onError(), { Timber.d(it) }))
    }

    private fun onError(): Consumer<Throwable> = Consumer {
        view?.manageError(it)
    }

    private fun onPlay(): Consumer<Boolean> = Consumer {
        if (it) {
            Timber.d("onPlay")
            view?.resumeViews()
        } else {
            Timber.d("onStop")
            view?.pauseViews()
        }
    }

    private fun onTrackUpdate(): Consumer<TrackContent> = Consumer {
        Timber.d("onTrackUpdate")
        view?.updateViewsForNowPlaying(it)
    }

    fun getInformationToShare(countryCode: String) {
        getInformationToShare.countryCode = countryCode
        val observable = getInformationToShare.build()
        execute(observable, Consumer {
            // The response is read as plain text with one prefix=value entry per line.
            val data = it.lines()

            if (data.isNullOrEmpty()) return@Consumer
            val shareData = ShareData()
            // Takes the first line that contains the prefix and strips the prefix when it leads,
            // so "hashtag=radio" gives "radio". With no matching line the field stays null.
            shareData.twitter_link = data.firstOrNull { it.contains(TWITTER_LINK_PREFIX) }.let { it?.removePrefix(TWITTER_LINK_PREFIX) }
            shareData.hashtag = data.firstOrNull { it.contains(TWITTER_HASHTAG_PREFIX) }.let { it?.removePrefix(TWITTER_HASHTAG_PREFIX) }

            view?.shareData(shareData)
        }, Consumer { it.printStackTrace() })
    }

    fun getDayContent(countryCode: String, delay: Long, timeUnit: TimeUnit) {
        getDayContent.countryCode = countryCode
        // Repeats the day content request after the given delay each time it completes
        val observable = getDayContent.build().repeatWhen { it.delay(delay, timeUnit) }
        // repeatWhen does not resubscribe after an error, so one failed request ends the polling,
        // and the error is only logged.
        execute(observable, Consumer { view?.populateDayContent(it) }, Consumer { Timber.e(it) })
    }
}

/*
 * Drives a video screen: it shows or hides the share button, turns a duration into a playback
 * countdown, reports when that countdown ends, and builds share requests. Callers set the public
 * fields before calling init, onPlaying, play or doShare, because every method reads them. doShare
 * runs the anonymity check, then shares text only or text with an image depending on whether
 * mediaUrl is empty. Both share paths look up the country to build a prefixed name. View calls are
 * null-safe, so calls made with no attached view do nothing.
 */
package com.torravio.forme.presentation.youtube

import com.torravio.forme.domain.interactors.GetCountry
import com.torravio.forme.domain.interactors.IsAnonymous
import com.torravio.forme.presentation.base.BasePresenter
import io.reactivex.functions.Consumer

class YouTubePresenter(
    private val isAnonymous: IsAnonymous,
    private val getCountry: GetCountry
) : BasePresenter<YouTubeView>() {
    companion object {
        private const val MILLIS_PER_SEC = 1000L
        /**
         * Streams always count down 10 * 60 * 1000 = 600000 ms, no matter what length is.
         */
        private const val STREAMING_LENGTH = 10 * 60L * MILLIS_PER_SEC
        private const val COUNTDOWN_INTERVAL = 1000L
        private const val STRING_ID = "glups_share_"
    }

    var id: String? = null
    var code: String? = null
    var title: String? = null
    var mediaUrl: String? = null
    var isShareable: Boolean = false
    var isStreaming: Boolean = false
    var length: Int = 0

    fun init() {
        if (isShareable) {
            view?.showShareButton()
        } else {
            view?.hideShareButton()
        }
    }

    fun onPlaying() {

        // For example, a non-streaming length of 90 gives 90000 ms. A length of zero or less gives
        // no countdown.
        val lengthInMillis = if (isStreaming) {
            STREAMING_LENGTH
        } else {
            length * MILLIS_PER_SEC
        }

        if (lengthInMillis > 0) {
            view?.initializeCountdown(lengthInMillis, COUNTDOWN_INTERVAL, isStreaming)
        }
    }

    fun onCountDownFinished() {
        // Streaming restarts the timer after each report, so reports repeat every cycle. Otherwise
        // the timer is cancelled after one report.
        if (isStreaming) {
            view?.watchStreaming(id)
            view?.startCountDownTimer()
        } else {
            view?.watchGlup(code)
            view?.cancelCountDownTimer()
        }
    }

    fun play(wasRestored: Boolean) {
        // Skips loading after a restore, so a restored player does not reload the video.
        if (!wasRestored) {
            view?.loadVideo(code)
        }
    }


    fun doShare() {
        executeInMain(isAnonymous, Consumer {

            // Only non-anonymous users trigger shareGlup. Sharing goes ahead either way.
            if (!it) {
                view?.shareGlup(code)
            }

            // A null and an empty mediaUrl both mean text-only sharing.
            if (mediaUrl.orEmpty().isEmpty()) {
                shareText()
            } else {
                shareTextWithImage()
            }

        })
    }

    private fun shareText() {
        executeInMain(getCountry, Consumer {
            view?.shareText(title.orEmpty(), getStringNameId(it.code), mediaUrl)
        })
    }

    private fun shareTextWithImage() {
        executeInMain(getCountry, Consumer {
            view?.shareTextWithImage(
                    code.orEmpty(),
                    title.orEmpty(),
                    getStringNameId(it.code),
                    mediaUrl
            )
        })
    }

    private fun getStringNameId(countryCode: String): String {
        // For example, country code "ES" gives "glups_share_es".
        return "$STRING_ID${countryCode.toLowerCase()}"
    }

    fun sendEvent() {
        val idVideo = code.orEmpty()

        view?.sendEvent("ABRIR_YOUTUBE", hashMapOf("ID_VIDEO" to idVideo))
    }

}

/*
 * Resolves a stream address for the selected country. For CO, EC, AR and CL, build() requests a
 * fixed endpoint without following redirects and wraps its Location header in a one-element list.
 * Any other code goes to the repository with the stored cookies, and each returned item's _ccfmurl
 * is saved back. Set countryCode and connectionType before build(), because it reads them when
 * called.
 */
package com.galrevik.fm.mx.domain.interactors

import com.galrevik.fm.mx.data.api.model.StreamingURL
import com.galrevik.fm.mx.domain.Repository
import com.galrevik.fm.mx.domain.base.Interactor
import io.reactivex.Observable
import java.net.HttpURLConnection
import java.net.URL

class GetStreamingUrl(private val repository: Repository) : Interactor<List<StreamingURL>>() {

    /**
     * This is matched exactly against the codes below, so "co" falls through to the repository.
     */
    var countryCode = ""
    var connectionType = ""

    override fun build(): Observable<List<StreamingURL>> {

        when (countryCode) {
            COLOMBIA_CODE -> return getRedirection(COLOMBIA_URL).map { url ->
                listOf(StreamingURL(url = url))
            }
            ECUADOR_CODE -> return getRedirection(ECUADOR_URL).map { url ->
                listOf(StreamingURL(url = url))
            }
            ARGENTINA_CODE -> return getRedirection(ARGENTINA_URL).map { url ->
                listOf(StreamingURL(url = url))
            }
            CHILE_CODE -> return getRedirection(CHILE_URL).map { url ->
                listOf(StreamingURL(url = url))
            }
        }

        // Cookies are read once, when build() runs, not when the returned Observable is
        // subscribed.
        val cookies = repository.getConnectionCookies()
        return repository.getStreamingUrl(countryCode, connectionType, cookies).doOnNext { list ->
            list.forEach { repository.saveConnectionCookies(it._ccfmurl) }
        }
    }

    /**
     * Opened as HttpURLConnection, so both https and http URIs can be read.
     */
    private fun getRedirection(uri: String): Observable<String> =
        Observable.fromCallable {
            val url = URL(uri)
            val conn = url.openConnection() as HttpURLConnection
            // With redirects off, the Location header of the first response is read. If there is
            // none, the callable returns null, which RxJava 2 emits as an error.
            conn.instanceFollowRedirects = false
            try {
                conn.getHeaderField("Location")
            } finally {
                conn.disconnect()
            }
        }

    companion object {
        const val COLOMBIA_CODE = "CO"
        /**
         * As a getter, this re-reads fm.api.url on each access, and that property replaces the
         * host for every country.
         */
        val COLOMBIA_URL get() =
            System.getProperty("fm.api.url", "https://samcloud.spacial.com") + "/api/listen?sid=85425&m=sc&rid=154297"
        const val ECUADOR_CODE = "EC"
        val ECUADOR_URL get() =
            System.getProperty("fm.api.url", "https://samcloud.spacial.com") + "/api/listen?sid=107468&rid=186092&f=aac,any&br=64000,any&m=sc"
        const val ARGENTINA_CODE = "AR"
        val ARGENTINA_URL get() =
            System.getProperty("fm.api.url", "https://playerservices.streamtheworld.com") + "/api/livestream-redirect/ARGENTINA_S01.mp3"
        const val CHILE_CODE = "CL"
        val CHILE_URL get() =
            System.getProperty("fm.api.url", "https://playerservices.streamtheworld.com") + "/api/livestream-redirect/CHILE_S01.mp3"
    }
}

/*
 * Domain-side contract used by the interactors: remote lookups return RxJava Observables, while
 * cookie storage is synchronous.
 */
package com.galrevik.fm.mx.domain

import com.galrevik.fm.mx.data.api.model.StreamingURL
import com.galrevik.fm.mx.data.api.model.TrackContent
import com.galrevik.fm.mx.domain.model.DayParting
import io.reactivex.Observable

interface Repository {

    /**
     * Unlike the other lookups, all three arguments are nullable, and the result is a list of
     * StreamingURL entries.
     */
    fun getStreamingUrl(
        countryCode: String?,
        connectionType: String?,
        cookies: String?
    ): Observable<List<StreamingURL>>

    fun getDayContent(countryCode: String): Observable<DayParting>
    fun getNowPlaying(idStation: String): Observable<TrackContent>

    fun getInformationToShare(countryCode: String): Observable<String>

    fun saveConnectionCookies(cookies: String)
    fun getConnectionCookies(): String
}

/*
 * Implements the domain Repository by sending cookie storage to the local source and every network
 * call to the API source. Only day content is converted, from the API model into the domain
 * DayParting. The other results pass through unchanged.
 */
package com.galrevik.fm.mx.data

import com.galrevik.fm.mx.data.api.ApiDataSource
import com.galrevik.fm.mx.data.api.model.StreamingURL
import com.galrevik.fm.mx.data.api.model.TrackContent
import com.galrevik.fm.mx.data.api.model.map
import com.galrevik.fm.mx.data.preferences.LocalDataSource
import com.galrevik.fm.mx.domain.Repository
import com.galrevik.fm.mx.domain.model.DayParting
import io.reactivex.Observable

class DataRepository(
    private val local: LocalDataSource,
    private val api: ApiDataSource
) : Repository {

    override fun saveConnectionCookies(cookies: String) {
        local.saveConnectionCookies(cookies)
    }

    override fun getConnectionCookies(): String {
        // When no cookie string is stored, an empty string is returned instead, so callers never
        // get null.
        return local.getConnectionCookies() ?: ""
    }

    override fun getNowPlaying(idStation: String): Observable<TrackContent> {
        return api.getNowPlaying(idStation)
    }

    override fun getInformationToShare(countryCode: String): Observable<String> {
        return api.getInformationToShare(countryCode)
    }

    override fun getDayContent(countryCode: String): Observable<DayParting> {
        // The Observable's map applies the model extension map() to each emitted DayContent.
        return api.getDayContent(countryCode).map { it.map() }
    }

    override fun getStreamingUrl(
        countryCode: String?,
        connectionType: String?,
        cookies: String?
    ): Observable<List<StreamingURL>> {
        return api.getStreamingUrl(countryCode, connectionType, cookies)
    }
}

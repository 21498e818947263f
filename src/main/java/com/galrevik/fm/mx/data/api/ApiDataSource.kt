/*
 * Declares the network operations that DataRepository depends on, and Api implements them. Each
 * returns an RxJava Observable of the API-side result, and only getStreamingUrl accepts null
 * arguments.
 */
package com.galrevik.fm.mx.data.api

import com.galrevik.fm.mx.data.api.model.DayContent
import com.galrevik.fm.mx.data.api.model.StreamingURL
import com.galrevik.fm.mx.data.api.model.TrackContent
import io.reactivex.Observable

interface ApiDataSource {

    fun getInformationToShare(countryCode: String): Observable<String>

    fun getDayContent(countryCode: String): Observable<DayContent>

    fun getStreamingUrl(countryCode: String?, connectionType: String?, cookies: String?): Observable<List<StreamingURL>>

    fun getNowPlaying(idStation: String): Observable<TrackContent>

}

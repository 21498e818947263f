/*
 * Retrofit interface that performs the HTTP GETs. getNowPlaying builds its path from the station
 * id, relative to the configured base URL. The other three take complete URLs through @Url, so Api
 * has to assemble those itself.
 */
package com.galrevik.fm.mx.data.api

import com.galrevik.fm.mx.data.api.model.DayContent
import com.galrevik.fm.mx.data.api.model.StreamingURL
import com.galrevik.fm.mx.data.api.model.TrackContent
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Url

interface ServerClient {

    @GET("now_playing_api/now_playing/id_station/{idStation}")
    fun getNowPlaying(@Path("idStation") idStation: String): Observable<TrackContent>

    @GET
    fun getInformationToShare(@Url url: String): Observable<String>

    @GET
    fun getDayContent(@Url url: String): Observable<DayContent>

    @GET
    fun getStreamingUrl(@Url url: String): Observable<List<StreamingURL>>

}

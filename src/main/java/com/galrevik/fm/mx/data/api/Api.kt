/*
 * Builds request URLs from country codes and connection details and hands them to ServerClient,
 * which makes the HTTP calls. Each base host comes from the "fm.api.url" system property when it
 * is set, and otherwise falls back to that constant's own default host. The getters re-read the
 * property on every access. Schedule requests for "pe", "ar" and "cl" use one path pattern, and
 * every other country uses the default pattern. Now-playing requests pass the station id straight
 * through.
 */
package com.galrevik.fm.mx.data.api

import android.os.Build
import com.galrevik.fm.mx.data.api.model.DayContent
import com.galrevik.fm.mx.data.api.model.StreamingURL
import com.galrevik.fm.mx.data.api.model.TrackContent
import io.reactivex.Observable

class Api(
    private val serverClient: ServerClient
) : ApiDataSource {
    companion object {
        val SELECT_URL get() = System.getProperty("fm.api.url", "http://api.streaming.example") + "/player_connection_api/select_url"
        val REDES_URL get() = System.getProperty("fm.api.url", "https://storage.example") + "/public-content/%s/redes/redes.txt"
        val PROGRAMACION_URL get() = System.getProperty("fm.api.url", "http://cdn.example") + "/prod/%s/programacion.json"
        val PROGRAMACION_URL_DEFAULT get() =
            System.getProperty("fm.api.url", "https://storage.example") + "/public-content/%s/programacion/programacion.json"

        const val AR = "ar"
        const val PE = "pe"
        const val CL = "cl"
    }

    override fun getInformationToShare(countryCode: String): Observable<String> {
        return serverClient.getInformationToShare(String.format(REDES_URL, countryCode))
    }

    override fun getDayContent(countryCode: String): Observable<DayContent> {
        val fmURL = getFMUrl(countryCode)
        return serverClient.getDayContent(fmURL)
    }

    override fun getStreamingUrl(
        countryCode: String?,
        connectionType: String?,
        cookies: String?
    ): Observable<List<StreamingURL>> {
        return serverClient.getStreamingUrl(buildIMusicStreamingURL(countryCode, connectionType, cookies))
    }

    override fun getNowPlaying(idStation: String): Observable<TrackContent> {
        return serverClient.getNowPlaying(idStation)
    }

    private fun getFMUrl(countryCode: String): String {
        // The match lowercases the code, but the URL keeps the original casing; for example, "PE"
        // matches and yields ".../prod/PE/programacion.json".
        when (countryCode.toLowerCase()) {
            Api.PE, Api.AR, Api.CL -> return String.format(Api.PROGRAMACION_URL, countryCode)
        }
        return String.format(Api.PROGRAMACION_URL_DEFAULT, countryCode)
    }

    // Cookies are appended as given, after the fixed query parameters
    private fun buildIMusicStreamingURL(countryCode: String?, connectionType: String?, cookies: String?): String {
        // A null connectionType or countryCode is written into the URL as the text "null", while a
        // null cookies value adds nothing.
        return "$SELECT_URL?user_os=android%20${Build.VERSION.RELEASE}&conn=$connectionType" +
                "&url=android&user_browser=android&country=$countryCode" +
                "&response_type=json&completeUrl=1${cookies ?: ""}"
    }

}

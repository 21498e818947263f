/*
 * Supplies the now-playing track as an Observable: build() emits one fixed TrackContent and then
 * completes.
 */
package com.galrevik.fm.mx.domain.interactors

import com.galrevik.fm.mx.data.api.model.TrackContent
import com.galrevik.fm.mx.domain.Repository
import com.galrevik.fm.mx.domain.base.Interactor
import io.reactivex.Observable

class GetNowPlaying(
    private val repository: Repository
) : Interactor<TrackContent>() {

    var idStation: String = ""
    var countryCode: String = ""

    override fun build(): Observable<TrackContent> {
        // The arguments are positional: the second fills track_title and the third fills
        // artist_name, while id_history, album_title and both image URLs stay empty.
        return Observable.just(
            TrackContent(
                "",
                "Coca-Cola For Me",
                "Estás escuchando ",
                "",
                "",
                ""
            )
        )
    }

    /**
     * These hold the same values as the country codes in GetDayContent.
     */
    companion object {
        public const val ECUADOR_CODE = "EC"
        public const val COLOMBIA_CODE = "CO"
        public const val ARGENTINA_CODE = "AR"
        public const val CHILE_CODE = "CL"
    }
}

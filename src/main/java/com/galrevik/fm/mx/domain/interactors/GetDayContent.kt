/*
 * Fetches the day-parting content for a country through Repository, except for four country codes,
 * which get a default-constructed DayParting instead.
 */
package com.galrevik.fm.mx.domain.interactors

import com.galrevik.fm.mx.domain.Repository
import com.galrevik.fm.mx.domain.base.Interactor
import com.galrevik.fm.mx.domain.model.DayParting
import io.reactivex.Observable

class GetDayContent(
    private val repository: Repository
) : Interactor<DayParting>() {

    var countryCode: String = ""

    /**
     * countryCode is read when build() runs, so it must be set first. "MX" goes to
     * repository.getDayContent("MX"), the unset default "" goes to the repository as well, while
     * "CO" emits DayParting() at once without calling the repository.
     */
    public override fun build(): Observable<DayParting> {
        return (
                if (
                    countryCode != ECUADOR_CODE &&
                    countryCode != COLOMBIA_CODE &&
                    countryCode != ARGENTINA_CODE &&
                    countryCode != CHILE_CODE
                )
                    repository.getDayContent(countryCode)
                else DayParting().run { Observable.just(this) }
                )
    }

    companion object {
        public const val ECUADOR_CODE = "EC"
        public const val COLOMBIA_CODE = "CO"
        public const val ARGENTINA_CODE = "AR"
        public const val CHILE_CODE = "CL"
    }
}

/*
 * Maps a state code to its current equivalent by its position in the country's old and new state
 * lists, reading oldStateCode lazily at subscription.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import io.reactivex.Observable

class ReplaceOldState(private val repository: Repository) : Interactor<String>() {

    var oldStateCode = ""

    override fun build(): Observable<String> {
        return Observable.fromCallable {
            var stateCode = oldStateCode
            // Empty codes and the two listed ones pass through unchanged.
            if (stateCode != "PA-5" && stateCode != "PA-6" && stateCode.isNotEmpty()) {
                // The country id is the text before the first hyphen: AB-3 gives AB.
                val countryId = oldStateCode.split("-")[0]

                // Old and new state lists share positions, so the old index maps to the new code
                val oldList = repository.getOldStateList(countryId)
                val index = oldList.indexOfFirst {
                    it.stateCode == oldStateCode
                }

                val foundItem = oldList.find { it.stateCode == oldStateCode }
                // A code missing from the old list is returned unchanged.
                index.takeIf { foundItem != null }?.let {
                    stateCode = repository.getStateList(countryId)[index].stateCode
                }
            }
            stateCode
        }
    }
}

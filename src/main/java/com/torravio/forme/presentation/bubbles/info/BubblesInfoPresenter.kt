/*
 * Fetches the user's country and tells the view whether to hide the limits page. The flag is set
 * when the country code is in the list below.
 */
package com.torravio.forme.presentation.bubbles.info

import com.torravio.forme.domain.interactors.GetCountry
import com.torravio.forme.domain.model.country.Country
import com.torravio.forme.presentation.base.BaseToolbarPresenter

import io.reactivex.functions.Consumer

class BubblesInfoPresenter(
    private val getCountry: GetCountry
) : BaseToolbarPresenter<BubblesInfoView>() {

    // Country codes for which the limits page is hidden
    private val countriesWithoutLimitsView = listOf<String>()

    /**
     * Must be called to set up the view; the view's init receives only the flag.
     */
    fun init() {
        executeInMain(getCountry, Consumer<Country> {
            view?.init(countriesWithoutLimitsView.contains(it.code))
        })
    }
}

/*
 * Loads the enabled countries, remembers the user's pick, and on confirmation saves the country
 * code and then loads configuration. The calls run in order: loadCountryList, selectCountry, then
 * confirmCountry. The save must finish before loadConfiguration starts. The loading indicator
 * stays up across both steps until configuration succeeds or fails. countrySelected is the only
 * state shared between the steps.
 */
package com.torravio.forme.presentation.selectcountry

import com.torravio.forme.domain.interactors.GetCountryList
import com.torravio.forme.domain.interactors.LoadConfiguration
import com.torravio.forme.domain.interactors.SaveCountryConfiguration
import com.torravio.forme.domain.model.country.Country
import com.torravio.forme.presentation.base.BaseToolbarPresenter

import io.reactivex.functions.Consumer

class SelectCountryPresenter(private val getCountryList: GetCountryList,
                             private val saveCountryConfiguration: SaveCountryConfiguration,
                             private val loadConfiguration: LoadConfiguration) : BaseToolbarPresenter<SelectCountryView>() {

    /**
     * This is null until selectCountry runs, and while it stays null confirmCountry only logs an
     * event.
     */
    private var countrySelected: Country? = null

    fun loadCountryList() {
        view?.showLoading()
        // Countries whose enabled flag is false are dropped before the view sees them.
        execute(getCountryList,
                Consumer { countries -> onLoadCountrySuccess(countries.filter { it.enabled }) },
                Consumer { error ->
                    view?.hideLoading()
                    view?.manageError(error)
                })
    }

    fun selectCountry(country: Country) {
        countrySelected = country
        country.isSelected = true
        view?.confirmCountry(country)
    }

    fun unselectCountry() {
        // This clears only the flag; countrySelected keeps its value, so a later confirmCountry
        // still uses that country.
        countrySelected?.isSelected = false
    }

    fun confirmCountry() {
        val nombreCountry = countrySelected?.code
        // With no selection the event still fires, with the text "null".
        view?.sendEvent("SELECT_PAIS", hashMapOf("NOMBRE_PAIS" to nombreCountry.toString()))

        countrySelected?.let {
            view?.showLoading()
            saveCountryConfiguration.countryCode = it.code
            // No error consumer is passed for the save, and hideLoading is called only after
            // doConfiguration reports back.
            executeInMain(saveCountryConfiguration, Consumer { onSaveCountrySuccess() })
        }
    }

    private fun onSaveCountrySuccess() {
        doConfiguration()
    }

    private fun doConfiguration(){
        execute(loadConfiguration,
                Consumer { onConfigurationSuccess() },
                Consumer { error ->
                    view?.hideLoading()
                    view?.manageError(error)
                })
    }

    private fun onConfigurationSuccess() {
        view?.hideLoading()
        view?.onConfigurationResult()
    }


    private fun onLoadCountrySuccess(list: List<Country>) {
        view?.hideLoading()
        view?.populateCountries(list)
    }
}

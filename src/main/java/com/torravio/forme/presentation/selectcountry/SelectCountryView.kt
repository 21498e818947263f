/*
 * Screen contract for SelectCountryPresenter: shows the filtered countries, asks the user to
 * confirm a pick, and is told when configuration has loaded.
 */
package com.torravio.forme.presentation.selectcountry

import com.torravio.forme.domain.model.country.Country
import com.torravio.forme.presentation.base.BaseToolbarView
import com.torravio.forme.presentation.base.LoadingView

interface SelectCountryView : BaseToolbarView, LoadingView {

    fun populateCountries(items: List<Country>)

    fun confirmCountry(countryVM: Country)

    fun onConfigurationResult()
}

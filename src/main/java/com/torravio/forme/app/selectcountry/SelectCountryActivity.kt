/*
 * Shows a scrollable list of countries and lets the user pick one and confirm it before closing
 * the screen. The presenter drives the flow: loadCountryList results arrive through
 * populateCountries, a tapped row goes to presenter.selectCountry, and the view's confirmCountry
 * opens a reusable dialog. Accepting the dialog passes the choice back to the presenter.
 * Cancelling clears the selection and redraws the list. onConfigurationResult ends the screen with
 * RESULT_OK.
 */
package com.torravio.forme.app.selectcountry

import android.app.Activity
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.torravio.forme.R
import com.torravio.forme.app.base.BaseToolbarActivity
import com.torravio.forme.app.base.views.OnItemClick
import com.torravio.forme.app.base.views.RecyclerViewAdapter
import com.torravio.forme.app.selectcountry.delegates.CountryAdapterDelegate
import com.torravio.forme.app.selectcountry.dialogs.CountryConfirmDialog
import com.torravio.forme.domain.model.country.Country
import com.torravio.forme.presentation.selectcountry.SelectCountryPresenter
import com.torravio.forme.presentation.selectcountry.SelectCountryView
import kotlinx.android.synthetic.main.activity_select_countries.*
import org.koin.android.ext.android.inject

class SelectCountryActivity : BaseToolbarActivity<SelectCountryPresenter>(), SelectCountryView {

    override fun bindPresenter(): SelectCountryPresenter = presenter

    private val presenter by inject<SelectCountryPresenter>()
    /**
     * A single dialog instance is created with the activity and reused for every confirmation; its
     * listener is attached in onCreate.
     */
    private val dialog = CountryConfirmDialog.newInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_countries)
        selectCountriesRecyclerView.layoutManager = LinearLayoutManager(this)

        dialog.onClickDialogListener = object : CountryConfirmDialog.OnClickDialogListener {
            override fun onClickCancel() {
                presenter.unselectCountry()
                // Redraws every row so the tick of the country just unselected disappears; if the
                // list has not been populated yet the adapter is null and nothing happens.
                selectCountriesRecyclerView.adapter?.notifyDataSetChanged()
                dialog.dismiss()
            }

            override fun onClickAccept() {
                presenter.confirmCountry()
                dialog.dismiss()
            }
        }

        // Called after the layout manager and dialog listener are set, so results and later
        // confirmations have everything they need.
        presenter.loadCountryList()
    }

    override fun onResume() {
        super.onResume()
        sendScreen("SELECT_COUNTRY_SCREEN")
    }

    override fun initToolBar() {
        super.initToolBar()
        // Hides the Up arrow, so the toolbar offers no way back from this screen.
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        toolbar?.initializeActionBarOnlyLogo()
    }

    override fun onConfigurationResult() {
        // The caller receives RESULT_OK once configuration completes, then this screen closes.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun confirmCountry(countryVM: Country) {
        dialog.show(this)
        dialog.setInfo(
                getString(R.string.confirm_selected_country, countryVM.name),
                getString(R.string.no_modify_selected_country),
                getString(R.string.ggg_accept),
                getString(R.string.ggg_cancel))
    }

    override fun populateCountries(items: List<Country>) {
        // Each call replaces the adapter with a new one over a mutable copy of the list; the
        // Country objects themselves are not copied.
        selectCountriesRecyclerView.adapter = RecyclerViewAdapter(
                items.toMutableList(),
                CountryAdapterDelegate(object : OnItemClick {
                    override fun onClick(item: Any?) {
                        presenter.selectCountry(item as Country)
                        // Rebinds all rows so each tick is redrawn from its country's isSelected
                        // state.
                        selectCountriesRecyclerView.adapter?.notifyDataSetChanged()
                    }
                })
        )
    }

    override fun showLoading() {
        pbLoading.show()
    }

    override fun hideLoading() {
        pbLoading.hide()
    }

}

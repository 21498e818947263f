// Stand-in for the SpinnerDatePicker library, which no registry serves: only the members this app
// calls. Months count from 0, as in Calendar.
package com.tsongkha.spinnerdatepicker

import android.content.Context

import java.util.Calendar

/**
 * Collects settings through chained setters, each returning the builder, then build() passes them
 * to the dialog; build() throws IllegalArgumentException if context() was never called.
 */
class SpinnerDatePickerDialogBuilder {

    private var context: Context? = null
    private var callback: DatePickerDialog.OnDateSetListener? = null
    private var showDaySpinner = true
    private var defaultDate = Calendar.getInstance()
    private var minDate: Calendar? = null
    private var maxDate: Calendar? = null

    fun context(context: Context) = apply { this.context = context }

    fun callback(callback: DatePickerDialog.OnDateSetListener) = apply { this.callback = callback }

    fun showDaySpinner(showDaySpinner: Boolean) = apply { this.showDaySpinner = showDaySpinner }

    fun defaultDate(year: Int, monthIndexedFromZero: Int, day: Int) = apply {
        defaultDate = date(year, monthIndexedFromZero, day)
    }

    fun minDate(year: Int, monthIndexedFromZero: Int, day: Int) = apply {
        minDate = date(year, monthIndexedFromZero, day)
    }

    fun maxDate(year: Int, monthIndexedFromZero: Int, day: Int) = apply {
        maxDate = date(year, monthIndexedFromZero, day)
    }

    fun build() = DatePickerDialog(
        requireNotNull(context) { "context() was not called" },
        callback, showDaySpinner, defaultDate, minDate, maxDate
    )

    private fun date(year: Int, month: Int, day: Int): Calendar =
        Calendar.getInstance().apply {
            clear()
            set(year, month, day)
        }
}

// Stand-in for the SpinnerDatePicker library, which no registry serves: only the members this app
// calls. An AlertDialog holding android.widget.DatePicker in spinner mode; OK hands the picked date
// to the callback (month counted from 0).
package com.tsongkha.spinnerdatepicker

import android.app.AlertDialog
import android.content.Context
import android.content.res.Resources
import android.view.View
import android.widget.DatePicker

import java.util.Calendar

class DatePickerDialog internal constructor(
    context: Context,
    callback: OnDateSetListener?,
    showDaySpinner: Boolean,
    defaultDate: Calendar,
    minDate: Calendar?,
    maxDate: Calendar?
) : AlertDialog(context) {

    fun interface OnDateSetListener {
        fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int)
    }

    init {
        val picker = DatePicker(context, null, 0, android.R.style.Widget_DatePicker)
        minDate?.let { picker.minDate = it.timeInMillis }
        maxDate?.let { picker.maxDate = it.timeInMillis }
        picker.updateDate(
            defaultDate.get(Calendar.YEAR), defaultDate.get(Calendar.MONTH), defaultDate.get(Calendar.DAY_OF_MONTH)
        )
        if (!showDaySpinner) {
            picker.findViewById<View>(Resources.getSystem().getIdentifier("day", "id", "android"))?.visibility = View.GONE
        }
        setView(picker)
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok)) { _, _ ->
            // Takes in a value still being typed into a spinner.
            picker.clearFocus()
            callback?.onDateSet(picker, picker.year, picker.month, picker.dayOfMonth)
        }
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel)) { _, _ -> }
    }
}

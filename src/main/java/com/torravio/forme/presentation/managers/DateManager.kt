/*
 * Converts between date strings and Calendar values with SimpleDateFormat in the default locale,
 * and computes ages from birth dates.
 */
package com.torravio.forme.presentation.managers

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

import timber.log.Timber

class DateManager {

  /**
   * Treats the elapsed milliseconds as a UTC instant after the epoch and subtracts the epoch's
   * year. For example, 25.4 years elapsed puts diff in the epoch year plus 25, which gives an age
   * of 25. The method returns -1 when the date does not parse.
   */
  fun getAge(date: String?, now: Calendar): Int {
    val origin: Calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
    val dob: Calendar = Calendar.getInstance()
    val diff: Calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
    var age = -1

    try {
      // Years elapsed are measured against the epoch
      origin.timeInMillis = 0
      dob.time = SimpleDateFormat(YYYY_MM_dd_HH_mm_ss, Locale.getDefault()).parse(date)

      diff.timeInMillis = now.timeInMillis - dob.timeInMillis
      age = diff.get(Calendar.YEAR) - origin.get(Calendar.YEAR)
    } catch (e: ParseException) {

    }

    return age
  }

  /**
   * Reorders month/day/year text into day/month/year, and returns an empty string if parsing
   * fails.
   */
  fun getSpanishDate(dateInAmericanFormat: String?) : String {
    try {
      val date = SimpleDateFormat(MM_dd_yyyy, Locale.getDefault()).parse(dateInAmericanFormat)
      return SimpleDateFormat(dd_MM_yyyy, Locale.getDefault()).format(date)
    } catch (e: ParseException) {
    }
    return ""
  }

  /**
   * A null or unparseable date leaves the calendar at the current time.
   */
  fun toCalendar(date: String?, format: String): Calendar {
    val calendar: Calendar = Calendar.getInstance()
    if (date != null) {
      try {
        calendar.time = SimpleDateFormat(format, Locale.getDefault()).parse(date)
      } catch (e: ParseException) {
        Timber.e(e)
      }
    }
    return calendar
  }

  fun toString(cal: Calendar, format: String): String {
    return SimpleDateFormat(format, Locale.getDefault()).format(cal.time)
  }

  /**
   * Mutates and returns the passed calendar itself rather than a copy, so the caller's instance
   * changes.
   */
  fun getCalendarFrom(yearsAgo: Int, now: Calendar): Calendar {
    now.add(Calendar.YEAR, -yearsAgo)
    return now
  }

  fun getCalendar(): Calendar {
    return Calendar.getInstance()
  }

  companion object {
    const val YYYY_MM_dd_HH_mm_ss = "yyyy-MM-dd HH:mm:ss"
    const val MM_dd_yyyy = "MM/dd/yyyy"
    const val dd_MM_yyyy = "dd/MM/yyyy"
  }

}

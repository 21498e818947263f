/*
 * A per-country schedule: a country with its list of days.
 */
package com.galrevik.fm.mx.domain.model

import java.util.ArrayList

data class DayParting(var country: Country = Country(), var days: MutableList<Day> = ArrayList()) {
}

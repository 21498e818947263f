/*
 * API model of one day's schedule: a day label as text, plus its programs.
 */
package com.galrevik.fm.mx.data.api.model

data class DayParting(
    val day: String = "",
    val programs: List<Program> = emptyList()
)

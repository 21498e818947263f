/*
 * Converts an API DayParting into a domain Day; day text that isn't a whole number becomes 0, and
 * each program is mapped against the new Day.
 */
@file:JvmName("DayPartingKt")

package com.galrevik.fm.mx.data.api.model

import com.galrevik.fm.mx.domain.model.Day

fun DayParting.map() = Day().let { data ->
    data.day = day.toIntOrNull() ?: 0
    programs.forEach {
        data.programs.add(it.map(data))
    }
    return@let data
}

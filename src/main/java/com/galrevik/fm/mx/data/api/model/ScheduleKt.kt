/*
 * Sets the program's start and end hours only when this entry's day list holds the given day.
 */
package com.galrevik.fm.mx.data.api.model

import com.galrevik.fm.mx.domain.model.Day

fun Schedule.map(program: com.galrevik.fm.mx.domain.model.Program, day: Day) {
    // Trailing empty pieces are dropped: "1,3," gives ["1","3"].
    val integersToParse = this.programDaysInt.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    for (programDay: String in integersToParse) {
        // A non-numeric piece counts as day 0.
        if ((programDay.toIntOrNull() ?: 0) == day.day) {
            program.programHourStart = this.programStarts
            program.programHourEnd = this.programEnds
        }
    }
}

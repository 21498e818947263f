/*
 * Builds a new domain Program for one day and lets each Schedule entry fill in that day's hours.
 */
package com.galrevik.fm.mx.data.api.model

import com.galrevik.fm.mx.domain.model.Day

fun Program.map(day: Day): com.galrevik.fm.mx.domain.model.Program {
    val program = com.galrevik.fm.mx.domain.model.Program()
    // A non-numeric or empty id becomes 0.
    program.id           = id.toIntOrNull() ?: 0
    program.programName  = programName
    program.hostName     = hostName
    program.programPictureBig = programPictureBig
    // Keeps the text before the first pipe: "A|B" gives "A".
    program.programDays = if (textSchedule.contains("|")) {
        this.textSchedule.substring(0, this.textSchedule.indexOf("|"))
    } else {
        this.textSchedule
    }
    program.type = type
    // A later entry that matches the day overwrites hours set by an earlier one.
    for (schedule: Schedule in schedule) {
        schedule.map(program, day)
    }

    return program
}

/*
 * Checks DayContent.map(). The country id becomes the station id. One program shared by day
 * partings 2 and 3 comes out under each day, with the hours of that day's schedule entry, its id
 * as a number and textSchedule cut at the bar.
 */
package com.galrevik.fm.mx.data.api.model

import org.junit.Assert.assertEquals
import org.junit.Test

class DayContentTest {

    @Test
    fun eachDayGetsTheHoursOfItsOwnSchedule() {
        // Day 2 sits in "1,2," before a trailing comma, so Tuesday must still be matched to
        // 08:00-10:00, and day 3 only to the second entry.
        val program = Program(id = "7", programName = "Morning", textSchedule = "Mon-Wed|extra",
            schedule = listOf(Schedule("1,2,", "08:00", "10:00"), Schedule("3", "12:00", "14:00")))
        val content = DayContent(countryCode = "MX", countryId = "5",
            dayParting = listOf(DayParting("2", listOf(program)), DayParting("3", listOf(program))))

        val parting = content.map()

        assertEquals("5", parting.country.idStation)
        assertEquals(listOf(2, 3), parting.days.map { it.day })
        val tuesday = parting.days[0].programs.single()
        assertEquals("08:00" to "10:00", tuesday.programHourStart to tuesday.programHourEnd)
        assertEquals("Mon-Wed", tuesday.programDays)
        val wednesday = parting.days[1].programs.single()
        assertEquals("12:00" to "14:00", wednesday.programHourStart to wednesday.programHourEnd)
        assertEquals(7, wednesday.id)
    }
}

/*
 * Checks RegisterValidateManager.validateExtraFields, which returns every extra-field error of a
 * filled form as a list in a fixed order. Its other arguments are the gender (null when unset),
 * the state (null when unset) and whether the country checks database consent.
 */
package com.torravio.forme.presentation.managers

import com.torravio.forme.domain.model.country.State
import com.torravio.forme.presentation.managers.RegisterValidateManager.ExtraErrors
import com.torravio.forme.presentation.register.RegisterVM
import org.junit.Assert.assertEquals
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class RegisterValidateManagerTest {

    private val manager = RegisterValidateManager(ValidatorManager(), DateManager())
    private val state = State("Santiago", "RM")

    /**
     * Formats a birthdate as dd/MM/yyyy that many years before today, shifted by plusDays. With 13
     * and plusDays = 1 the thirteenth birthday is tomorrow, so the person is still 12.
     */
    private fun bornYearsAgo(years: Int, plusDays: Int = 0): String {
        val date = Calendar.getInstance()
        date.add(Calendar.YEAR, -years)
        date.add(Calendar.DAY_OF_MONTH, plusDays)
        return SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(date.time)
    }

    /**
     * The arguments are positional: only the birthdate and the two consents vary, and every other
     * field holds a fixed valid value.
     */
    private fun form(birthdate: String, terms: Boolean = true, database: Boolean = true) =
        RegisterVM("device", "Ana", "Pérez", birthdate, "ana@forme.example", "abc12345", "abc12345",
            "", false, true, database, terms, "")

    @Test
    fun underThirteenIsRefusedAndThirteenPasses() {
        assertEquals(listOf(ExtraErrors.UNDER_AGE),
            manager.validateExtraFields(form(bornYearsAgo(13, plusDays = 1)), "1", state, true))
        assertEquals(emptyList<ExtraErrors>(),
            manager.validateExtraFields(form(bornYearsAgo(13, plusDays = -1)), "1", state, true))
    }

    @Test
    fun missingConsentsAreEachReported() {
        assertEquals(listOf(ExtraErrors.NO_TERMS, ExtraErrors.NO_DATABASE),
            manager.validateExtraFields(form(bornYearsAgo(20), terms = false, database = false), "1", state, true))
        // The database consent counts only where the country's check is on.
        assertEquals(emptyList<ExtraErrors>(),
            manager.validateExtraFields(form(bornYearsAgo(20), database = false), "1", state, false))
    }

    @Test
    fun missingBirthGenderAndStateAreAllCollected() {
        // An empty birthdate gives NO_BIRTH and no UNDER_AGE.
        assertEquals(listOf(ExtraErrors.NO_BIRTH, ExtraErrors.NO_GENDER, ExtraErrors.NO_STATE),
            manager.validateExtraFields(form(""), null, null, true))
    }
}

/*
 * Mutable record of a DateAt start date and two integer counters, both defaulting to zero.
 */
package com.torravio.forme.domain.model.glups

import com.torravio.forme.domain.model.login.DateAt

data class ContentBlocked (
        var quantityForUnlocked: Int = 0,
        var dateIni: DateAt,
        var cont:Int = 0
)

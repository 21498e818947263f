/*
 * Holds three mutable values: an unlock quantity, a start date and a counter. The two numbers
 * default to zero, but the date has no default and must be passed.
 */
package com.torravio.forme.data.model.glups

import com.torravio.forme.data.model.login.DateAt

data class ContentBlocked(
        var quantityForUnlocked: Int = 0,
        var dateIni: DateAt,
        var cont:Int = 0
){

}

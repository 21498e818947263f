/*
 * Holds a country entry for selection lists; not a data class, so two instances with equal fields
 * are still unequal.
 */
package com.torravio.forme.domain.model.country

class Country(image: Int = 0,
              name: String = "",
              code: String = "",
              enabled: Boolean = true) {
    var image:Int = image
    val name:String = name
    val code:String = code
    /**
     * Starts false for each new instance and is the only selection flag kept here.
     */
    var isSelected:Boolean = false
    val enabled: Boolean = enabled
}

/*
 * Holds an optional title and message, both private and null by default.
 */
package com.torravio.forme.domain.model.layout

data class Layout(private val title : String? = null,
                  private val message : String? = null) {

}

/*
 * Names three menu layouts, each paired with its lowercase string value.
 */
package com.torravio.forme.domain.model.layout

enum class LayoutTypeMenu(val value : String) {
    Automatic("automatic"),
    List("list"),
    FullTicket("full_ticket")
}

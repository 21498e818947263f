/*
 * Mutable header state for the bubbles screen: bubble count, load toggle, expiration count and
 * date.
 */
package com.torravio.forme.presentation.bubbles.model

data class BubblesHeaderVM(var bubblesNum: Int = 0,
                           var loadBubblesVisible: Boolean = false,
                           var expirationNum: Int = 0,
                           var expirationDate: String = "")

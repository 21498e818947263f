/*
 * Holds profile form input as an immutable value: text fields default to empty strings, picker
 * choices are integer indexes starting at 0, and the push and validate flags default to false.
 */
package com.torravio.forme.presentation.profile.model

data class ProfileVM(
        val name: String = "",
        val lastname: String = "",
        val city: String = "",
        val street: String = "",
        val number: String = "",
        val floor: String = "",
        val postalCode: String = "",
        val phone: String = "",
        val gender: Int = 0,
        val state: Int = 0,
        val citySelected: Int =0,
        val isPushEnabled: Boolean = false,
        val validateCity: Boolean = false,
        val validateNumber: Boolean = false,
        val validateFloor: Boolean = false,
        val validatePostalCode: Boolean = false)

/*
 * Holds a reward's summary fields; strings default to empty and numbers to zero, so no field is
 * ever null.
 */
package com.torravio.forme.domain.model.rewards

data class Reward(
    val id: String = "",
    val hid: String = "",
    val stepId: Int = 0,
    val rcId: String = "",
    val title: String = "",
    val bubbles: Int = 0,
    val image: String = "",
    val category: String = "",
    val state: String = "")

/*
 * Both text and code default to empty strings, allowing no-argument construction.
 */
package com.torravio.forme.domain.model.poll

data class PollAnswer(
    val text: String = "",
    val code: String = ""
)

/*
 * One answer choice, tagged with its question id and answer code.
 */
package com.torravio.forme.presentation.poll.model

data class PollAnswerItem(val id: String, val code: String, val text: String)

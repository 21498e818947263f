/*
 * Holds a poll question as plain text in one field.
 */
package com.torravio.forme.presentation.poll.model

data class PollItem(val question : String)

package com.torravio.logger

/**
 * The constructor is internal, so only the logger module creates messages.
 */
class LogMessage internal constructor(
    val type: MessageType,
    val message: String
)

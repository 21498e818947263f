/*
 * Sorts raw log lines by the level marker they contain and maps each level to an ARGB display
 * color. LogMessage pairs a level with its text, and only code in this module can create one.
 */
package com.torravio.logger

import com.torravio.logger.MessageType.DEBUG
import com.torravio.logger.MessageType.ERROR
import com.torravio.logger.MessageType.INFO
import com.torravio.logger.MessageType.VERBOSE
import com.torravio.logger.MessageType.WARNING

class LogMessage internal constructor(
    val type: MessageType,
    val message: String
)

fun String.messageType(): MessageType {
    /**
     * Checks run in order, so a line with both " V/" and " E/" counts as VERBOSE. A line with no
     * marker also falls back to VERBOSE.
     */
    return when {
        this.contains(" V/") -> VERBOSE
        this.contains(" I/") -> INFO
        this.contains(" D/") -> DEBUG
        this.contains(" W/") -> WARNING
        this.contains(" E/") -> ERROR
        else -> VERBOSE
    }
}

fun MessageType.color(): Int {
    return when (this) {
        // Full-alpha ARGB values. toInt keeps the bits, so these become negative Ints.
        VERBOSE -> 0xff0000FF.toInt()
        INFO -> 0xFF00FF00.toInt()
        DEBUG -> 0xFFFFFFFF.toInt()
        WARNING -> 0xFFFFFF00.toInt()
        ERROR -> 0xFFFF0000.toInt()
    }
}

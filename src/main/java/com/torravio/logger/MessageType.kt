/*
 * Log severity levels, ordered from VERBOSE (0) to ERROR (4).
 */
package com.torravio.logger

enum class MessageType(index: Int) {
    VERBOSE(0), INFO(1), DEBUG(2), WARNING(3), ERROR(4)
}

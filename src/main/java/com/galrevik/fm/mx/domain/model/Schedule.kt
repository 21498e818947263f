/*
 * Program days and start and end times, each kept as a nullable string.
 */
package com.galrevik.fm.mx.domain.model

class Schedule constructor(var program_days_int: String? = null,
                           var program_starts: String? = null,
                           var program_ends: String? = null) {
}

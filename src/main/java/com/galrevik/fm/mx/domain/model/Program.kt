/*
 * Details of one broadcast program, with its days, start and end hours and type all kept as
 * strings.
 */
package com.galrevik.fm.mx.domain.model

/**
 * This is not a data class, so equality is by reference.
 */
class Program constructor(var id: Int = 0,
                          var programName: String? = null,
                          var hostName: String? = null,
                          var programPictureBig: String? = null,
                          var programDays: String? = null,
                          var programHourStart: String? = null,
                          var programHourEnd: String? = null,
                          var type: String? = null) {
}

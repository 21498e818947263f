/*
 * Holds the programs for one day, identified by an integer.
 */
package com.galrevik.fm.mx.domain.model

import java.util.ArrayList

data class Day(var day: Int = 0, var programs: MutableList<Program> = ArrayList()) {
}

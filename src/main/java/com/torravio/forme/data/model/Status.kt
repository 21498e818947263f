/*
 * Holds constant status strings for comparing reply status values.
 */
package com.torravio.forme.data.model

object Status {
    const val STATUS_KO = "KO"
}

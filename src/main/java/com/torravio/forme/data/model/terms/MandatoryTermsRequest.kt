/*
 * Holds one nullable user hash, null by default, as a request body.
 */
package com.torravio.forme.data.model.terms

data class MandatoryTermsRequest (
        var userHash: String? = null
)

/*
 * Mutable holder of a legal terms page's URL, user hash and flags, all defaulted.
 */
package com.torravio.forme.presentation.model

data class LegalTermsParams(
    var url: String? = null,
    var userHash: String = "",
    var checkEnabled: Boolean = false,
    var sendAcceptance: Boolean = false,
    var hasResult: Boolean = false,
    var viewPortEnabled: Boolean = false)

/*
 * Holds five nullable action strings, all null by default and private to the class.
 */
package com.torravio.forme.domain.model.promo

data class DataAction(
        private var type: String? = null,
        private var url: String? = null,
        private var id: String? = null,
        private var urlBase: String? = null,
        private var urlTerms: String? = null
)

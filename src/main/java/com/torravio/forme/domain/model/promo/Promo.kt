/*
 * Holds a promo's id, title, description and action, each nullable.
 */
package com.torravio.forme.domain.model.promo

data class Promo(private var id: String? = null, private var title: String? = null, private var description: String? = null, private var action: String? = null)

/*
 * Holds id, name, address, url, icon and GeoNear data, every field private and nullable.
 */
package com.torravio.forme.domain.model.pois

data class PoisServer(
    private var id: String? = null,
    private var lat: String? = null,
    private var lng: String? = null,
    private var name: String? = null,
    private var address: String? = null,
    private var url: String? = null,
    private var icon: String? = null,
    private var geonear: GeoNear? = null
)

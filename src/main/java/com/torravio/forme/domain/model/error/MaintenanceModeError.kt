/*
 * Carries a nullable message plus a mutable title and image url.
 */
package com.torravio.forme.domain.model.error

class MaintenanceModeError(message: String? = null,  var title: String? = null,  var imageUrl: String? = null) : Exception(message)

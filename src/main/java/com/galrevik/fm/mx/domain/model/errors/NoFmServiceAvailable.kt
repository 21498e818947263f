package com.galrevik.fm.mx.domain.model.errors

/**
 * Exception that indicates there is no FM broadcast service currently available.
 */
class NoFmServiceAvailable : Exception()

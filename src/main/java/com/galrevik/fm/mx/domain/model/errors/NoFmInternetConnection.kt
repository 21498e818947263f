package com.galrevik.fm.mx.domain.model.errors

/**
 * Exception that indicates there is no internet connection to reach the FM broadcast against a remote destination.
 */
class NoFmInternetConnection : Exception()

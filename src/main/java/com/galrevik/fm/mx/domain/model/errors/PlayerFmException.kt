/*
 * Exception type for player failures in the FM feature; it carries no message or cause.
 */
package com.galrevik.fm.mx.domain.model.errors

class PlayerFmException : Exception()

/*
 * Aliases com.galrevik.fm.mx.domain.base.Interactor, so both names mean the same type.
 */
package com.torravio.forme.domain.interactors.base

typealias Interactor<T> = com.galrevik.fm.mx.domain.base.Interactor<T>

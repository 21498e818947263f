/*
 * Base for use cases that produce their result through build().
 */
package com.galrevik.fm.mx.domain.base

import io.reactivex.Observable

abstract class Interactor<T> {

    abstract fun build(): Observable<T>

}

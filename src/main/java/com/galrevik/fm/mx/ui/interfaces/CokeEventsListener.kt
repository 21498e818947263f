/*
 * Single-callback contract; implementers decide what happens when listenRadio is invoked.
 */
package com.galrevik.fm.mx.ui.interfaces

interface CokeEventsListener {

    fun listenRadio()

}

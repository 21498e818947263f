/*
 * Contract with three callbacks: set the action bar title, handle a Throwable, hide bubbles.
 */
package com.galrevik.fm.mx.ui.interfaces

interface CokeParentListener {

    fun initializeActionBar(title : String)
    fun manageError(throwable: Throwable)
    fun hideBubbles()
}

/*
 * Contract for handing a failed operation's throwable to the screen.
 */
package com.torravio.forme.presentation.base

interface ErrorView {

  fun manageError(throwable: Throwable)

}

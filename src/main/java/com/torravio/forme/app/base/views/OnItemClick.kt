/*
 * Declares a click callback that takes an untyped item, which may be null.
 */
package com.torravio.forme.app.base.views

interface OnItemClick {
    fun onClick(item: Any?)
}

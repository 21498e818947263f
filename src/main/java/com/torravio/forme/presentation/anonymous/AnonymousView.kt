/*
 * Callbacks that AnonymousPresenter invokes when logout succeeds or fails.
 */
package com.torravio.forme.presentation.anonymous

import com.torravio.forme.presentation.base.BaseView

interface AnonymousView: BaseView {
    fun logout()
    fun cancel()
}

/*
 * Screen calls the accept-terms presenter makes: continue toggling, closing, and opening terms by
 * url.
 */
package com.torravio.forme.presentation.acceptterms

import com.torravio.forme.presentation.base.BaseToolbarView

interface AcceptTermsView:BaseToolbarView{
    fun enableContinue()
    fun disableContinue()
    fun close()
    fun goToLegalTerms(url : String)
}

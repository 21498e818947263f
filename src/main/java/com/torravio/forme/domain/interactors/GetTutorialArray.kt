/*
 * Picks the tutorial page list from the stored country and the two flags. Both are resolved on
 * subscription, so a flag changed after build() but before subscribing still counts.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor

import io.reactivex.Observable

import kotlin.Pair

class GetTutorialArray(
    private val repository: Repository
) : Interactor<List<Pair<Int, Int>>>() {

    /**
     * Together with showBegin, this selects one of four repository lists per country. Both default
     * to true, which selects the register-and-begin variant.
     */
    var showRegister: Boolean = true
    var showBegin: Boolean = true


    override fun build(): Observable<List<Pair<Int, Int>>> = Observable.fromCallable {
        repository.getCountry().code == "AR"
        // Any country other than Argentina or Paraguay gets the Chile tutorial
        when(repository.getCountry().code){
            "AR" -> getTutorialFromArgentina()
            "PY" -> getTutorialFromParaguay()
            else -> getTutorialFromChile()
        }

    }

    /**
     * Each country helper maps the flags the same way. For example, showRegister true and
     * showBegin false picks the register-only list.
     */
    private fun getTutorialFromArgentina(): List<Pair<Int, Int>> {

        return when {
            showRegister && showBegin -> repository.getTutorialRegisterBeginArrayAR()
            showRegister && !showBegin -> repository.getTutorialRegisterArrayAR()
            // When both flags are false, none of the earlier cases match and the plain tutorial
            // list is returned.
            !showRegister && showBegin -> repository.getTutorialBeginArrayAR()
            else -> repository.getTutorialArrayAR()
        }
    }

    private fun getTutorialFromChile(): List<Pair<Int, Int>> {
        return when {
            showRegister && showBegin -> repository.getTutorialRegisterBeginArrayCL()
            showRegister && !showBegin -> repository.getTutorialRegisterArrayCL()
            !showRegister && showBegin -> repository.getTutorialBeginArrayCL()
            else -> repository.getTutorialArrayCL()
        }


    }
    
    private fun getTutorialFromParaguay(): List<Pair<Int, Int>> {
        return when {
            showRegister && showBegin -> repository.getTutorialRegisterBeginArrayPY()
            showRegister && !showBegin -> repository.getTutorialRegisterArrayPY()
            !showRegister && showBegin -> repository.getTutorialBeginArrayPY()
            else -> repository.getTutorialArrayPY()
        }
    }
}

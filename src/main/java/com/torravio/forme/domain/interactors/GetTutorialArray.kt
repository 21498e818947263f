package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor

import io.reactivex.Observable

import kotlin.Pair

class GetTutorialArray(
    private val repository: Repository
) : Interactor<List<Pair<Int?, Int>>>() {

    /**
     * Both flags start true. Set them before subscribing, because fromCallable reads them then.
     */
    var showRegister: Boolean = true
    var showBegin: Boolean = true


    /**
     * The country code is read at subscription, so a country chosen after build but before
     * subscribe is honored.
     */
    override fun build(): Observable<List<Pair<Int?, Int>>> = Observable.fromCallable {
        repository.country.code == "AR"
        // Any country other than Argentina or Paraguay gets the Chile tutorial
        when(repository.country.code){
            "AR" -> getTutorialFromArgentina()
            "PY" -> getTutorialFromParaguay()
            else -> getTutorialFromChile()
        }

    }

    /**
     * Each of the four flag combinations picks its own repository array. With both flags off, the
     * plain array is used.
     */
    private fun getTutorialFromArgentina(): List<Pair<Int?, Int>> {

        return when {
            showRegister && showBegin -> repository.tutorialRegisterBeginArrayAR
            showRegister && !showBegin -> repository.tutorialRegisterArrayAR
            !showRegister && showBegin -> repository.tutorialBeginArrayAR
            else -> repository.tutorialArrayAR
        }
    }

    private fun getTutorialFromChile(): List<Pair<Int?, Int>> {
        return when {
            showRegister && showBegin -> repository.tutorialRegisterBeginArrayCL
            showRegister && !showBegin -> repository.tutorialRegisterArrayCL
            !showRegister && showBegin -> repository.tutorialBeginArrayCL
            else -> repository.tutorialArrayCL
        }


    }
    
    private fun getTutorialFromParaguay(): List<Pair<Int?, Int>> {
        return when {
            showRegister && showBegin -> repository.tutorialRegisterBeginArrayPY
            showRegister && !showBegin -> repository.tutorialRegisterArrayPY
            !showRegister && showBegin -> repository.tutorialBeginArrayPY
            else -> repository.tutorialArrayPY
        }
    }
}

/*
 * Declares the contract for reading app resources: country, state and city lists, gender options,
 * an error message, per-country tutorial image sequences, and per-country share texts. Callers use
 * the result of getStates to choose a state and pass it on to getCities.
 */
package com.torravio.forme.data.resources

import com.torravio.forme.data.model.country.Country
import com.torravio.forme.domain.model.country.City
import com.torravio.forme.domain.model.country.State

import kotlin.Pair

interface ResourcesDatasource {

    fun getCountries(): List<Country>

    fun getGenderList(): List<String>

    fun getSavingErrorMessage(): String

    /**
     * Reads a separate per-country array from getStates; a country with no entry yields an empty
     * list.
     */
    fun getOldStates(countryCode: String): List<com.torravio.forme.data.model.country.State>

    fun getStates(countryCode: String): List<com.torravio.forme.data.model.country.State>

    /**
     * The state here is the domain model State, not the data-layer State returned by getStates.
     */
    fun getCities(countryCode: String, state: State): List<City>

    /**
     * Each pair holds a drawable resource id and a second integer.
     */
    fun getTutorialArrayCL(): List<Pair<Int, Int>>

    fun getTutorialRegisterArrayCL(): List<Pair<Int, Int>>

    fun getTutorialBeginArrayCL(): List<Pair<Int, Int>>

    fun getTutorialRegisterBeginArrayCL(): List<Pair<Int, Int>>

    fun getTutorialRegisterBeginArrayAR(): List<Pair<Int, Int>>

    fun getTutorialBeginArrayAR(): List<Pair<Int, Int>>

    fun getTutorialRegisterArrayAR(): List<Pair<Int, Int>>

    fun getTutorialArrayAR(): List<Pair<Int, Int>>

    fun getTutorialRegisterBeginArrayPY(): List<Pair<Int, Int>>

    fun getTutorialBeginArrayPY(): List<Pair<Int, Int>>

    fun getTutorialRegisterArrayPY(): List<Pair<Int, Int>>

    fun getTutorialArrayPY(): List<Pair<Int, Int>>

    /**
     * Country-keyed texts fall back to a shared default when no country-specific text exists.
     */
    fun getReferencedText(countryCode: String): String
    fun getReferencedFoot(countryCode: String): String
    fun getAddBubblesButtonText(countryCode: String): String
}

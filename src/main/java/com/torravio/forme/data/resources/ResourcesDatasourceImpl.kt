/*
 * Turns Android string and typed-array resources into the models ResourcesDatasource promises, by
 * splitting "#"-delimited entries and keeping only those with the expected field count. Country
 * codes pick a resource through three fixed maps (old states, states, cities) or through a name
 * built from a prefix plus the code. Any code missing from a map gives an empty list rather than
 * an error. Tutorial methods differ only in the array id they pass to getTutorialArray, which
 * reads a typed array of drawable references.
 */
package com.torravio.forme.data.resources

import android.content.Context
import android.content.res.Resources

import com.torravio.forme.data.R
import com.torravio.forme.data.model.country.Country
import com.torravio.forme.data.model.country.State
import com.torravio.forme.domain.model.country.City

import kotlin.Pair

class ResourcesDatasourceImpl(
        private val context: Context,
        private val resources: Resources) : ResourcesDatasource {

    companion object {
        //countries codes
        const val COLOMBIA_CODE = "CO"
        const val COSTARICA_CODE = "CR"
        const val PANAMA_CODE = "PA"
        const val ECUADOR_CODE = "EC"
        const val GUATEMALA_CODE = "GT"
        const val ARGENTINA_CODE = "AR"
        const val CHILE_CODE = "CL"
        const val PERU_CODE = "PE"
        const val PARAGUAY_CODE = "PY"
        const val URUGUAY_CODE = "UY"
        const val BOLIVIA_CODE = "BO"

        //keys
        const val COUNTRY_ENABLED = "1"

        private const val KEY_REFERENCED_TEXT_ = "referenced_share_text_"
        private const val KEY_REFERENCED_FOOT_ = "referenced_foot_"
    }

    /**
     * An entry containing this text anywhere is treated as the default entry in getCities and is
     * kept for every state.
     */
    private val DEFAULT_POSITION = "-1"

    /**
     * Bolivia has no entry here, so getOldStates returns an empty list for BO. Uruguay points to
     * the same array as in statesMap, so both methods return the same list for UY.
     */
    private val oldStatesMap = mapOf(COLOMBIA_CODE to R.array.register_colombia_state_array_old,
            COSTARICA_CODE to R.array.register_costa_rica_state_array_old,
            PANAMA_CODE to R.array.register_panama_state_array_old,
            ECUADOR_CODE to R.array.register_ecuador_state_array_old,
            GUATEMALA_CODE to R.array.register_guatemala_state_array_old,
            ARGENTINA_CODE to R.array.register_argentina_state_array_old,
            CHILE_CODE to R.array.register_chile_state_array_old,
            PERU_CODE to R.array.register_peru_state_array_old,
            PARAGUAY_CODE to R.array.register_paraguay_state_array_old,
            URUGUAY_CODE to R.array.register_uruguay_state_array)

    private val statesMap = mapOf(COLOMBIA_CODE to R.array.register_colombia_state_array,
            COSTARICA_CODE to R.array.register_costa_rica_state_array,
            PANAMA_CODE to R.array.register_panama_state_array,
            ECUADOR_CODE to R.array.register_ecuador_state_array,
            GUATEMALA_CODE to R.array.register_guatemala_state_array,
            ARGENTINA_CODE to R.array.register_argentina_state_array,
            CHILE_CODE to R.array.register_chile_state_array,
            PERU_CODE to R.array.register_peru_state_array,
            PARAGUAY_CODE to R.array.register_paraguay_state_array,
            BOLIVIA_CODE to R.array.register_bolivia_state_array,
            URUGUAY_CODE to R.array.register_uruguay_state_array)

    /**
     * Only Argentina has a cities array, so getCities returns an empty list for every other code.
     */
    private val citiesMap = mapOf(ARGENTINA_CODE to R.array.argentina_cities_array)

    override fun getCountries(): List<Country> {
        // An entry with any other number of "#"-separated fields is dropped silently.
        val countries = resources.getStringArray(R.array.select_countries_forme)
                .filter { it.split("#").size == 4 }

        return countries.map {
            val country = it.split("#")
            // The first field names a drawable in this package; getIdentifier returns 0 if no
            // drawable has that name. The fourth field must be exactly "1" for the country to
            // count as enabled.
            Country(resources.getIdentifier(country[0], "drawable", context.packageName),
                    country[1],
                    country[2],
                    country[3] == COUNTRY_ENABLED)
        }
    }

    /**
     * Utils
     */
    private fun getString(resourceId: Int): String = resources.getString(resourceId)

    /**
     * Files resources
     */
    override fun getSavingErrorMessage() = getString(R.string.saving_error_message)

    /**
     * Each entry is parsed as code#name into State(field 0, field 1); entries that do not split
     * into exactly two parts are skipped.
     */
    override fun getOldStates(countryCode: String): List<State> {
        return oldStatesMap[countryCode]?.let {
            val states = resources.getStringArray(it)
                    .filter { it.split("#").size == 2 }

            states.map {
                val state = it.split("#")
                State(state[0], state[1])
            }
        } ?: listOf()
    }

    override fun getStates(countryCode: String): List<State> {
        return statesMap[countryCode]?.let {
            val states = resources.getStringArray(it)
                    .filter { it.split("#").size == 2 }

            states.map {
                val state = it.split("#")
                State(state[0], state[1])
            }
        } ?: listOf()
    }

    /**
     * An entry is kept if its second field starts with the state's stateCode; for example,
     * stateCode "01" keeps "X#0105" and drops "Y#0201". Entries containing DEFAULT_POSITION are
     * also kept, so a state with no matching city still yields the default entry.
     */
    override fun getCities(countryCode: String, state: com.torravio.forme.domain.model.country.State): List<City> {
        return citiesMap[countryCode]?.let {
            // entries of the state plus the default entry
            val cities = resources.getStringArray(it)
                    .filter { ((it.split("#").size >= 2) && it.split("#")[1].startsWith(state.stateCode)) || it.contains(DEFAULT_POSITION) }
            cities.map {
                val city = it.split("#")
                City(city[0], city[1])
            }
        } ?: listOf()
    }

    override fun getGenderList(): List<String> =
            resources.getStringArray(R.array.register_gender_array).toList()

    override fun getTutorialArrayCL(): List<Pair<Int, Int>> = getTutorialArray(R.array.tutorial_cl)

    override fun getTutorialRegisterArrayCL(): List<Pair<Int, Int>> = getTutorialArray(R.array.tutorial_cl_register)

    override fun getTutorialBeginArrayCL(): List<Pair<Int, Int>> = getTutorialArray(R.array.tutorial_cl_begin)

    override fun getTutorialRegisterBeginArrayCL(): List<Pair<Int, Int>> = getTutorialArray(R.array.tutorial_cl_register_begin)

    override fun getTutorialArrayAR(): List<Pair<Int, Int>> = getTutorialArray(R.array.tutorial_ar)

    override fun getTutorialRegisterArrayAR(): List<Pair<Int, Int>> = getTutorialArray(R.array.tutorial_ar_register)

    override fun getTutorialBeginArrayAR(): List<Pair<Int, Int>> = getTutorialArray(R.array.tutorial_ar_begin)

    override fun getTutorialRegisterBeginArrayAR(): List<Pair<Int, Int>> = getTutorialArray(R.array.tutorial_ar_register_begin)

    private fun getTutorialArray(imageArrayId: Int): List<Pair<Int, Int>> {
        // Every pair gets 0 as its second value; only the first value carries a drawable id.
        return getResourcesId(imageArrayId).map { Pair(it, 0) }
    }

    private fun getResourcesId(arrayId: Int): MutableList<Int> {
        val ids = mutableListOf<Int>()
        // A non-positive id is not a valid resource, so it yields an empty list instead of a
        // lookup failure.
        if (arrayId > 0) {
            val images = resources.obtainTypedArray(arrayId)
            for (i in 0 until images.length()) {
                // An item that is not a resource reference is added as -1.
                ids.add(images.getResourceId(i, -1))
            }
            // The TypedArray must be recycled after reading; every index is read before this call.
            images.recycle()
        }
        return ids
    }

    override fun getReferencedText(countryCode: String): String {
        // For example, "CL" becomes "referenced_share_text_cl"; getIdentifier returns 0 when no
        // string has that name, which selects the generic text.
        val key = KEY_REFERENCED_TEXT_ + countryCode.toLowerCase()
        val resId = resources.getIdentifier(key, "string", context.packageName)
        return if (resId > 0) {
            getString(resId)
        } else {
            getString(R.string.referenced_share_text)
        }
    }

    override fun getReferencedFoot(countryCode: String): String {
        // Same lookup as getReferencedText, using the "referenced_foot_" prefix and the generic
        // foot string as the fallback.
        val key = KEY_REFERENCED_FOOT_ + countryCode.toLowerCase()
        val resId = resources.getIdentifier(key, "string", context.packageName)
        return if (resId > 0) {
            getString(resId)
        } else {
            getString(R.string.referenced_foot)
        }
    }

    override fun getAddBubblesButtonText(countryCode: String): String =
        if (countryCode.toUpperCase() == CHILE_CODE) {
            resources.getString(R.string.button_bubbles_add_cl)
        } else {
            resources.getString(R.string.button_bubbles_add)
        }

    override fun getTutorialRegisterBeginArrayPY(): List<Pair<Int, Int>> =
            getTutorialArray(R.array.tutorial_py_register_begin)

    override fun getTutorialBeginArrayPY(): List<Pair<Int, Int>> =
            getTutorialArray(R.array.tutorial_py_begin)

    override fun getTutorialRegisterArrayPY(): List<Pair<Int, Int>> =
            getTutorialArray(R.array.tutorial_py_register)

    override fun getTutorialArrayPY(): List<Pair<Int, Int>> =
            getTutorialArray(R.array.tutorial_py)
}

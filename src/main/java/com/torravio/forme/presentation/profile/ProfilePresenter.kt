/*
 * Drives the profile screen: it loads the user's profile, fills the gender, country, birthdate,
 * state and city pickers from it, and validates and saves edits. loadData starts a chain: the
 * profile result goes to init, whose zipped lookups fill the pickers, and initState then loads the
 * chosen state's cities into initCity. send and confirmFields run the same field checks, then
 * fetch the state list to check the selected state index before putting a request into editProfile
 * and executing it. The shared interactors editProfile and getCitiesList are set up by assigning
 * their request or state field right before each execute call.
 */
package com.torravio.forme.presentation.profile

import com.torravio.forme.domain.interactors.EditProfile
import com.torravio.forme.domain.interactors.GetCitiesList
import com.torravio.forme.domain.interactors.GetCountry
import com.torravio.forme.domain.interactors.GetGenderList
import com.torravio.forme.domain.interactors.GetStateList
import com.torravio.forme.domain.interactors.LoadProfile
import com.torravio.forme.domain.model.country.City
import com.torravio.forme.domain.model.country.Country
import com.torravio.forme.domain.model.country.State
import com.torravio.forme.domain.model.user.Address
import com.torravio.forme.domain.model.user.EditProfileRequest
import com.torravio.forme.domain.model.user.UserDataResponse
import com.torravio.forme.presentation.Validations.Companion.validateCity
import com.torravio.forme.presentation.Validations.Companion.validateFloor
import com.torravio.forme.presentation.Validations.Companion.validateGender
import com.torravio.forme.presentation.Validations.Companion.validateLastname
import com.torravio.forme.presentation.Validations.Companion.validateName
import com.torravio.forme.presentation.Validations.Companion.validateNumber
import com.torravio.forme.presentation.Validations.Companion.validatePhone
import com.torravio.forme.presentation.Validations.Companion.validatePostalCode
import com.torravio.forme.presentation.Validations.Companion.validateState
import com.torravio.forme.presentation.Validations.Companion.validateStreet
import com.torravio.forme.presentation.base.BasePresenter
import com.torravio.forme.presentation.managers.DateManager
import com.torravio.forme.presentation.profile.model.ProfileVM
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * Every view call goes through the safe call view?., so nothing reaches the view while it is null.
 */
class ProfilePresenter(
        private val dateManager: DateManager,
        private val editProfile: EditProfile,
        private val loadProfile: LoadProfile,
        private val getCountry: GetCountry,
        private val getGenderList: GetGenderList,
        private val getStateList: GetStateList,
        private val getCitiesList: GetCitiesList
) : BasePresenter<ProfileView>() {

    /**
     * Edit-mode flag. It starts false, only prepare() flips it, and it is handed to the view once
     * init has filled the pickers and again on each toggle.
     */
    var isEditable = false

    /**
     * The loading indicator is hidden in both loadProfile callbacks. The screen-view event is sent
     * as soon as the request starts, without waiting for its result.
     */
    fun loadData() {
        view?.showLoading()
        execute(loadProfile, Consumer {
            view?.hideLoading()
            view?.populateData(it)
            init(it)
        }, Consumer {
            view?.hideLoading()
            view?.manageError(it)
        })
        view?.sendEvent("CONFIG_VER_PERFIL")
    }

    /**
     * zip emits once, when gender list, country and state list have all arrived. The pickers are
     * then filled in a fixed order, with state last because it starts the city load. A null
     * userDataResponse makes each picker fall back to its defaults.
     */
    private fun init(userDataResponse: UserDataResponse?) {
        val observable = Observable.zip(
                getGenderList.build(),
                getCountry.build(),
                getStateList.build(),
                io.reactivex.functions.Function3 { genderList: List<String>, country: Country, stateList: List<State> ->
                    Triple(genderList, country, stateList)
                }
        )
        executeObservable(observable, Consumer {
            initGender(it.first, userDataResponse?.genre)
            initCountry(it.second)
            initBirthdate(userDataResponse?.birthDate?.date)
            // The elvis keeps the city name non-null, so on this path initCity's null check never
            // fires. Only a failed lookup can then raise CITY_EMPTY.
            initState(it.third, userDataResponse?.state, userDataResponse?.address?.city ?: "")
            // Called only after all pickers are filled, so the view's edit mode covers the fully
            // populated form.
            view?.prepare(isEditable)
            view?.retrievePushwooshTags()
        })
    }

    private fun initGender(genreList: List<String>, genre: String?) {
        // A stored genre of "3" selects position 3. A null or non-numeric value such as "F" falls
        // back to position 0.
        val position = genre?.toIntOrNull() ?: 0
        view?.initGender(genreList, position)
    }

    private fun initCountry(country: Country) {
        view?.initCountry(country)
    }

    private fun initState(states: List<State>, userState: String?, userCityName: String) {
        // With codes [A, B, C], userState "C" gives 2, "Z" gives -1 and null gives 0.
        val userStateInList = if (userState == null) 0 else states.map { it.stateCode }.indexOf(userState)
        // Folds the not-found result -1 into 0, so an unknown state preselects the first entry.
        val statePosition = if (userStateInList <= 0) 0 else userStateInList
        view?.initState(states.map { it.stateName }, statePosition)
        // Assigned before execute so the city request uses this state. updateCities writes the
        // same shared field before its own request.
        getCitiesList.state = states[statePosition]
        execute(getCitiesList, Consumer {
            view?.hideLoading()
            initCity(it, userCityName)
        }, Consumer {
            view?.hideLoading()
            view?.manageError(it)
        })
    }

    private fun initCity(state: List<City>, userCityName: String? = null) {
        // With city names [X, Y], "Y" gives 1, while a name not in the list gives -1 and ends up
        // at position 0.
        val userCityInList = if (userCityName == null) 0 else state.map { it.cityName }.indexOf(userCityName)
        val cityPosition = if (userCityInList <= 0) 0 else userCityInList
        view?.initCity(state.map { it.cityName }, cityPosition, userCityName)
        // Position 0 covers both a city name that was not found and the first entry. With any
        // cities loaded, CITY_EMPTY is reported only when no city name was given or it was not found.
        if ((userCityName == null || userCityInList < 0) && state.isNotEmpty()) {
            val errors = mutableListOf<Errors>()
            errors.add(Errors.CITY_EMPTY)
            view?.showErrors(errors.toList())
        }
    }

    private fun initBirthdate(birthdate: String?) {
        // Reformats a value like "1990-04-12 08:30:00" into "12/04/1990" for display.
        val birthDateCalendar = dateManager.toCalendar(birthdate, "yyyy-MM-dd HH:mm:ss")
        view?.birthdate(dateManager.toString(birthDateCalendar, "dd/MM/yyyy"))
    }

    fun prepare() {
        // Each call flips the mode, so two calls restore the previous state.
        isEditable = !isEditable
        view?.prepare(isEditable)
    }

    /**
     * Every synchronous check adds to one list. The errors are shown only after the state list
     * arrives, so field errors and any state error appear together in a single showErrors call.
     */
    fun send(profileVM: ProfileVM) {
        val errors = arrayListOf<Errors>()
        validateName(profileVM.name, errors)
        validateLastname(profileVM.lastname, errors)
        if (profileVM.validateCity) validateCity(profileVM.city, errors)
        validateStreet(profileVM.street, errors)
        if (profileVM.validateNumber) validateNumber(profileVM.number, errors)
        if (profileVM.validateFloor) validateFloor(profileVM.floor, errors)
        if (profileVM.validatePostalCode) validatePostalCode(profileVM.postalCode, errors)
        validatePhone(profileVM.phone, errors)
        validateGender(profileVM.gender, errors)

        executeInMain(getStateList, Consumer {
            validateState(profileVM.state, it, errors)
            if (errors.isEmpty()) {
                // The index is used only once validateState has left no errors, i.e. after the
                // state check has passed.
                val stateCode = it[profileVM.state].stateCode
                send(stateCode, profileVM)
            } else view?.showErrors(errors.toList())
        })
    }

    private fun send(stateCode: String, profileVM: ProfileVM) {
        view?.showLoading()
        // The request is placed on the shared interactor and must be set before execute. Gender
        // goes out as the text of its position value.
        editProfile.editProfileRequest = EditProfileRequest(
                profileVM.name,
                profileVM.lastname,
                profileVM.gender.toString(),
                stateCode,
                null, null, null,
                Address(profileVM.city, profileVM.street, profileVM.number, profileVM.floor, profileVM.postalCode),
                profileVM.phone,
                profileVM.isPushEnabled
        )
        execute(editProfile, Consumer {
            view?.hideLoading()
            // Flips isEditable once more, so a save made in edit mode returns the form to
            // read-only.
            prepare()
            view?.sendPushwooshTags()
            view?.sendUserState(stateCode)
            view?.sendEvent("CONFIG_EDITAR_PERFIL")
            view?.sendLoyalty()
        }, Consumer {
            view?.hideLoading()
            view?.manageError(it)
        })
    }

    /**
     * Runs the same checks as send but reports through callbacks and leaves isEditable unchanged.
     * When validation fails, errors are shown and neither callback runs.
     */
    fun confirmFields(profileVM: ProfileVM, onSuccess: () -> Unit, onError: () -> Unit) {
        val errors = arrayListOf<Errors>()
        validateName(profileVM.name, errors)
        validateLastname(profileVM.lastname, errors)
        if (profileVM.validateCity) validateCity(profileVM.city, errors)
        validateStreet(profileVM.street, errors)
        if (profileVM.validateNumber) validateNumber(profileVM.number, errors)
        if (profileVM.validateFloor) validateFloor(profileVM.floor, errors)
        if (profileVM.validatePostalCode) validatePostalCode(profileVM.postalCode, errors)
        validatePhone(profileVM.phone, errors)
        validateGender(profileVM.gender, errors)

        executeInMain(getStateList, Consumer {
            validateState(profileVM.state, it, errors)
            if (errors.isEmpty()) {
                val stateCode = it[profileVM.state].stateCode
                confirm(stateCode, profileVM, onSuccess, onError)
            } else view?.showErrors(errors.toList())
        })
    }

    private fun confirm(stateCode: String, profileVM: ProfileVM, onSuccess: () -> Unit, onError: () -> Unit) {
        view?.showLoading()
        editProfile.editProfileRequest = EditProfileRequest(
                profileVM.name,
                profileVM.lastname,
                profileVM.gender.toString(),
                stateCode,
                null, null, null,
                Address(profileVM.city, profileVM.street, profileVM.number, profileVM.floor, profileVM.postalCode),
                profileVM.phone,
                profileVM.isPushEnabled
        )
        // Unlike send, success does not call prepare(), so the edit mode stays as it was.
        // onSuccess runs last, after every view notification.
        execute(editProfile, Consumer {
            view?.hideLoading()
            view?.sendPushwooshTags()
            view?.sendUserState(stateCode)
            view?.sendEvent("CONFIG_EDITAR_PERFIL")
            view?.sendLoyalty()
            onSuccess()
        }, Consumer {
            view?.hideLoading()
            view?.manageError(it)
            // onError fires only when the save request fails, not when validation fails.
            onError()
        })
    }

    /**
     * Reloads the city list when another state is picked. No loading indicator is shown or hidden
     * here, and the shared getCitiesList.state is replaced by the selected state.
     */
    fun updateCities(stateSelectPosition: Int) {
        val errors = arrayListOf<Errors>()
        executeInMain(getStateList, Consumer {
            validateState(stateSelectPosition, it, errors)
            if (errors.isEmpty()) {
                val selectedState = it[stateSelectPosition]
                getCitiesList.state = selectedState
                execute(getCitiesList, Consumer { cities ->
                    view?.populateCities(cities.map { city -> city.cityName })
                }, Consumer { error ->
                    view?.manageError(error)
                })
            } else view?.showErrors(errors.toList())
        })
    }

    /**
     * These codes reach the view through showErrors. The presenter passes the same mutable list to
     * each validate helper, and initCity adds CITY_EMPTY on its own.
     */
    enum class Errors {
        LASTNAME_EMPTY,
        NAME_EMPTY,
        CITY_EMPTY,
        STREET_EMPTY,
        NUMBER_EMPTY,
        FLOOR_EMPTY,
        CP_EMPTY,
        PHONE_INVALID,
        GENDER_INVALID,
        STATE_INVALID
    }

    companion object {
        const val MAX_PHONE_LENGTH = 15
        const val MIN_PHONE_LENGTH = 7
    }

}

/*
 * Runs a sign-up screen. It fills the gender, state and birthdate pickers and checks fields one by
 * one as the user types and again on submit. It then registers by email or Facebook; after a
 * Facebook sign-up it logs in and opens the tutorial or home screen. Whether the flow is Facebook
 * or email depends on the mutable facebookId and facebookToken fields, which must be set before
 * validating or registering. Interactors take their inputs through properties, so each property
 * must be assigned before its execute call. When the under-age delay is on, a failed under-age
 * attempt is timestamped, and later attempts wait until checkUnderAgeDelay allows them.
 */
package com.torravio.forme.presentation.register

import com.torravio.forme.domain.interactors.CheckUnderAgeDelay
import com.torravio.forme.domain.interactors.GetCountry
import com.torravio.forme.domain.interactors.GetGenderList
import com.torravio.forme.domain.interactors.GetStateList
import com.torravio.forme.domain.interactors.GetTerms
import com.torravio.forme.domain.interactors.IsReferralCodeEnabled
import com.torravio.forme.domain.interactors.LoginWithFacebook
import com.torravio.forme.domain.interactors.Register
import com.torravio.forme.domain.interactors.SaveUnderAgeRegisterTryTime
import com.torravio.forme.domain.model.country.State
import com.torravio.forme.domain.model.error.MaintenanceModeError
import com.torravio.forme.domain.model.error.ServerError
import com.torravio.forme.domain.model.login.LoginRequestFacebook
import com.torravio.forme.domain.model.login.LoginResponse
import com.torravio.forme.presentation.base.BasePresenter
import com.torravio.forme.presentation.managers.DateManager
import com.torravio.forme.presentation.managers.RegisterValidateManager
import com.torravio.forme.presentation.model.TagParams
import io.reactivex.functions.Consumer
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The language parameter is only read when building push tags after a Facebook login.
 */
class RegisterPresenter(
        private val dateManager: DateManager,
        private val getTerms: GetTerms,
        private val registerValidateManager: RegisterValidateManager,
        private val register: Register,
        private val getCountry: GetCountry,
        internal val getStateList: GetStateList,
        private val getGenderList: GetGenderList,
        private val loginWithFacebook: LoginWithFacebook,
        private val checkUnderAgeDelay: CheckUnderAgeDelay,
        private val saveUnderAgeRegisterTryTime: SaveUnderAgeRegisterTryTime,
        private val isReferralCodeEnabled: IsReferralCodeEnabled,
        private val language: String
) : BasePresenter<RegisterView>() {

    companion object {
        /**
         * Sets the earliest date the birthdate picker allows, counted back from today through
         * getCalendarFrom.
         */
        private const val MIN_DATE_YEARS_AGO = 99
        /**
         * These codes go into the register request: the email code when facebookId is empty, the
         * Facebook code otherwise.
         */
        private const val SOCIALNETWORKTYPE_EMAIL = "0"
        private const val SOCIALNETWORKTYPE_FACEBOOK = "2"
        /**
         * These are the gender codes stored in genderSelected; an incoming gender label is
         * compared with GENDER_MALE_LABEL to choose between them.
         */
        private const val GENDER_MALE = "1"
        private const val GENDER_FEMALE = "2"
        private const val GENDER_MALE_LABEL = "male"
    }

    /**
     * Stays null until initGender's callback runs, and becomes an empty string when no gender was
     * given; validateExtraFields and registerVM.map receive it as is.
     */
    var genderSelected: String? = null
    var stateSelected: State? = null
    /**
     * Empty strings mean no Facebook data; most checks below need both values non-empty to treat
     * the flow as Facebook.
     */
    var facebookId: String = ""
    var facebookToken: String = ""

    /**
     * Public entry that only warns: if the delay has not passed, it shows the under-age dialog,
     * and it never registers.
     */
    fun checkUnderAge(isCheckUnderAgeDelayEnabled: Boolean) {
        if (isCheckUnderAgeDelayEnabled) {
            checkUnderAgeDelay()
        }
    }

    fun checkPasswordVisible() {
        if (facebookId.isNotEmpty() && facebookToken.isNotEmpty()) {
            view?.hidePasswords()
        }
    }

    /**
     * The male code maps to genderList[1] and any other non-empty label maps to genderList[2], so
     * the list needs at least three entries. For example, "male" sets genderSelected to "1" and
     * shows genderList[1].
     */
    fun initGender(gender: String) {
        executeInMain(getGenderList, Consumer { genderList ->
            val genderLabel = when {
                gender.isEmpty() -> {
                    genderSelected = ""
                    ""
                }
                gender == GENDER_MALE_LABEL -> {
                    genderSelected = GENDER_MALE
                    genderList[1]
                }
                else -> {
                    genderSelected = GENDER_FEMALE
                    genderList[2]
                }
            }

            view?.initGenderPicker(genderLabel, genderList)
        })
    }

    /**
     * The state request is nested inside the country callback so that initStatePicker receives
     * both the country name and the states.
     */
    fun initState() {
        executeInMain(getCountry, Consumer { country ->
            executeInMain(getStateList, Consumer { stateList: List<State> ->
                view?.initStatePicker(country.name, stateList)
            })
        })

    }

    /**
     * The stored birthdate is converted to dd/MM/yyyy first; if that gives an empty string, the
     * picker starts 18 years before today. It is bounded by the minimum date 99 years ago and by
     * dateManager.getCalendar().
     */
    fun initBirthdate(birthdate: String) {
        val spanishDate = dateManager.getSpanishDate(birthdate)

        val calendar = if (spanishDate.isNotEmpty())
            dateManager.toCalendar(spanishDate, "dd/MM/yyyy")
        else
            dateManager.getCalendarFrom(18, Calendar.getInstance())

        view?.initDatePicker(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                dateManager.getCalendarFrom(MIN_DATE_YEARS_AGO, Calendar.getInstance())
                , dateManager.getCalendar()
        )
    }

    /**
     * The email branch runs only when both Facebook values are empty. Otherwise the loading
     * indicator stays visible until doLoginFacebook's callbacks hide it.
     */
    private fun onFinishRegister(loginRequestFacebook: LoginRequestFacebook?, isTutorialActive: Boolean) {

        if (facebookId.isEmpty() && facebookToken.isEmpty()) {
            view?.sendEvent("REGISTRO_EMAIL_FIN")
            view?.hideLoading()
            view?.finishRegisterDialog()
        } else {
            view?.sendEvent("REGISTRO_FACEBOOK_FIN")

            loginRequestFacebook?.let {
                doLoginFacebook(loginRequestFacebook, isTutorialActive)
            }
        }
    }

    /**
     * validateFields signals a bad basic field by throwing, which the catch passes to setError.
     * Extra-field problems instead come back as a list, and registration starts only when that
     * list is empty.
     */
    fun validateRegister(
            registerVM: RegisterVM,
            isCheckUnderAgeDelayEnabled: Boolean,
            isCheckRegisterDbEnabled: Boolean,
            isTutorialActive: Boolean
    ) {
        try {
            registerValidateManager.validateFields(registerVM, isFacebookRegister())

            val errors = registerValidateManager.validateExtraFields(registerVM, genderSelected, stateSelected, isCheckRegisterDbEnabled)
            if (errors.isNotEmpty()) {
                if (isCheckUnderAgeDelayEnabled && errors.contains(RegisterValidateManager.ExtraErrors.UNDER_AGE)) {
                    val today = Calendar.getInstance()
                    // lastTry has to be set before executeInMain, because the interactor reads the
                    // property and takes no arguments.
                    saveUnderAgeRegisterTryTime.lastTry = today.timeInMillis
                    executeInMain(saveUnderAgeRegisterTryTime)
                }

                view?.showExtraErrors(errors)
            } else {
                if (isCheckUnderAgeDelayEnabled) {
                    checkUnderAge(registerVM, isTutorialActive)
                } else {
                    doRegister(registerVM, isTutorialActive)
                }
            }
        } catch (e: Exception) {
            view?.setError(e)
        }
    }

    /**
     * The request is stored on the interactor before execute. If loginData.isRegistered is false,
     * the user only sees the loading indicator hidden, with no navigation.
     */
    private fun doLoginFacebook(loginRequestFacebook: LoginRequestFacebook, isTutorialActive: Boolean) {
        this.loginWithFacebook.loginRequestFacebook = loginRequestFacebook

        execute(loginWithFacebook, Consumer { loginData ->

            view?.sendEvent("LOGIN_FACEBOOK")
            view?.hideLoading()


            if (loginData.isRegistered) {
                // setTags fetches the country asynchronously, so tags may reach the view after
                // navigation has started.
                setTags(loginData)

                view?.sendUserId(loginData.id)
                view?.sendUserState(loginData.state)

                if (isTutorialActive) {
                    view?.goToTutorial()
                } else {
                    this.view?.goToHome()
                }
            }
        }, Consumer { error ->
            view?.hideLoading()

            // Only a ServerError carries a message to show; any other failure is reported as no
            // connection.
            if (error is ServerError) {
                view?.showError(error.message)
            } else {
                view?.noConnectionError()
            }
        })
    }

    /**
     * month is zero-based, as Calendar.set expects, so (2000, 0, 5) is formatted as "05/01/2000".
     * The time of day is taken from now and does not affect the text.
     */
    fun setDate(year: Int, month: Int, day: Int) {
        val calendar = Calendar.getInstance()
        calendar.set(year, month, day)

        val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        val formattedDate = sdf.format(calendar.time)

        view?.setBirthdateText(formattedDate)
    }

    fun onLogin() {
        view?.goToLogin()
    }

    /**
     * Unlike the public overload, this one gates registration: doRegister runs only when the
     * interactor reports that a new try is allowed.
     */
    private fun checkUnderAge(registerVM: RegisterVM, isTutorialActive: Boolean) {
        val today = Calendar.getInstance()
        checkUnderAgeDelay.currentTime = today.timeInMillis
        executeInMain(checkUnderAgeDelay, Consumer { canTryRegister ->
            if (canTryRegister) {
                doRegister(registerVM, isTutorialActive)
            } else {
                view?.showUnderAgeDialog()
            }
        })
    }

    /**
     * Looks only at facebookId, not at the token.
     */
    private fun getSocialNetworkType(): String {
        return if (facebookId.isEmpty()) {
            SOCIALNETWORKTYPE_EMAIL
        } else {
            SOCIALNETWORKTYPE_FACEBOOK
        }
    }

    /**
     * With no Facebook ID, an empty request is passed on; onFinishRegister then decides from both
     * fields whether to log in.
     */
    private fun getLoginRequestFacebook(registerVM: RegisterVM): LoginRequestFacebook {
        return if (facebookId.isEmpty()) {
            LoginRequestFacebook()
        } else {
            LoginRequestFacebook(
                    facebookToken,
                    facebookId,
                    registerVM.deviceId
            )
        }
    }

    /**
     * The request uses the current stateSelected and genderSelected, so the pickers must have set
     * them before submit.
     */
    private fun doRegister(registerVM: RegisterVM, isTutorialActive: Boolean) {
        val loginRequestFacebook = getLoginRequestFacebook(registerVM)
        val registerDataRequest = registerVM.map(stateSelected, genderSelected, loginRequestFacebook, getSocialNetworkType())
        // Must be assigned before execute, which reads registerDataRequest from the interactor.
        register.registerDataRequest = registerDataRequest

        view?.showLoading()
        execute(register, Consumer {
            onFinishRegister(loginRequestFacebook, isTutorialActive)
        }, Consumer { error ->
            view?.hideLoading()

            // Maintenance mode sends the user to a separate screen; failures other than server or
            // maintenance errors are shown as no connection.
            when (error) {
                is ServerError -> view?.showError(error.message)
                is MaintenanceModeError -> view?.goToMaintenance()
                else -> view?.noConnectionError()
            }
        })
    }

    private fun checkUnderAgeDelay() {
        val today = Calendar.getInstance()
        // The interactor compares this timestamp with the saved last under-age try, so it must be
        // set on every call.
        checkUnderAgeDelay.currentTime = today.timeInMillis
        executeInMain(checkUnderAgeDelay, Consumer { canTryRegister ->
            if (!canTryRegister) {
                view?.showUnderAgeDialog()
            }
        })
    }

    fun onClickTerms() {
        executeInMain(getTerms, Consumer { termsUrl ->
            view?.goToTerms(termsUrl)
        })
    }

    private fun setTags(loginResponse: LoginResponse) {
        executeInMain(getCountry, Consumer { country ->
            val params = TagParams().apply {
                // The tagged age is computed from the login response's birth date against the
                // current time.
                age = dateManager.getAge(loginResponse.birthDate.date, Calendar.getInstance())
                state = loginResponse.state
                genre = loginResponse.genre
                countryCode = country.code
                language = this@RegisterPresenter.language
                pushEnabled = loginResponse.pushEnabled
            }
            view?.setTags(params)
        })
    }

    /**
     * Both values must be non-empty; this flag is passed to the password validators.
     */
    private fun isFacebookRegister() = facebookToken.isNotEmpty() && facebookId.isNotEmpty()

    fun showReferralCode() {
        executeInMain(isReferralCodeEnabled, Consumer { isReferralCodeEnabled ->
            if (isReferralCodeEnabled) {
                view?.showReferralCodeField()
            } else {
                view?.hideReferralCodeField()
            }
        })
    }

    /**
     * Each single-field validator reports a problem by throwing; the exception goes to the view as
     * is, and nothing is returned.
     */
    fun validateFirstname(firstname: String) {
        try {
            registerValidateManager.validateFirstname(firstname)
        } catch (e: Exception) {
            view?.setError(e)
        }
    }

    fun validateLastname(lastname: String) {
        try {
            registerValidateManager.validateLastname(lastname)
        } catch (e: Exception) {
            view?.setError(e)
        }
    }

    fun validateEmail(email: String) {
        try {
            registerValidateManager.validateEmail(email)
        } catch (e: Exception) {
            view?.setError(e)
        }
    }

    fun validatePassword(password: String) {
        try {
            registerValidateManager.validatePassword(password, isFacebookRegister())
        } catch (e: Exception) {
            view?.setError(e)
        }
    }

    fun validateConfirmPassword(password: String, confirm: String) {
        try {
            registerValidateManager.validateConfirmPassword(password, confirm, isFacebookRegister())
        } catch (e: Exception) {
            view?.setError(e)
        }
    }

    fun showDisclaimer(registerDisclaimerVisible: Boolean) {
        if (registerDisclaimerVisible) view?.showDisclaimer() else view?.hideDisclaimer()
    }
}

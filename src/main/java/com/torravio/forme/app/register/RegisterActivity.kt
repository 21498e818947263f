/*
 * Registration screen that collects name, email, password, birth date, gender, state, phone,
 * referral code and consent checkboxes, optionally prefilled from intent extras, and hands them to
 * RegisterPresenter. onCreate builds the alert dialogs, attaches listeners, fills the error maps
 * and then asks the presenter to set up its pickers and optional fields. The gender, state and
 * date dialogs are lateinit and are only built in initGenderPicker, initStatePicker and
 * initDatePicker, so those must run before the user taps the matching view, or the click handler
 * throws. Field problems come back as exception instances that fieldErrorMap turns into an inline
 * EditText error, while form-wide problems arrive as ExtraErrors and are joined into one dialog.
 */
package com.torravio.forme.app.register

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import com.torravio.forme.R
import com.torravio.forme.app.base.BaseActivity
import com.torravio.forme.app.dialogs.AlertDialog
import com.torravio.forme.app.html
import com.torravio.forme.app.managers.configuration.ConfigurationManager
import com.torravio.forme.app.managers.pushwoosh.PushwooshManager
import com.torravio.forme.domain.model.country.State
import com.torravio.forme.presentation.managers.RegisterFactory
import com.torravio.forme.presentation.managers.RegisterValidateManager
import com.torravio.forme.presentation.managers.RegisterValidateManager.ConfirmPasswordNotEqualException
import com.torravio.forme.presentation.managers.RegisterValidateManager.EmailEmptyException
import com.torravio.forme.presentation.managers.RegisterValidateManager.EmailNotValidException
import com.torravio.forme.presentation.managers.RegisterValidateManager.ExtraErrors
import com.torravio.forme.presentation.managers.RegisterValidateManager.FirstNameEmptyException
import com.torravio.forme.presentation.managers.RegisterValidateManager.FirstNameNotValidException
import com.torravio.forme.presentation.managers.RegisterValidateManager.FirstNameTooLongException
import com.torravio.forme.presentation.managers.RegisterValidateManager.LastNameEmptyException
import com.torravio.forme.presentation.managers.RegisterValidateManager.LastNameNotValidException
import com.torravio.forme.presentation.managers.RegisterValidateManager.LastNameTooLongException
import com.torravio.forme.presentation.managers.RegisterValidateManager.PasswordEmptyException
import com.torravio.forme.presentation.managers.RegisterValidateManager.PasswordNotValidException
import com.torravio.forme.presentation.model.LegalTermsParams
import com.torravio.forme.presentation.model.TagParams
import com.torravio.forme.presentation.register.RegisterPresenter
import com.torravio.forme.presentation.register.RegisterView
import com.tsongkha.spinnerdatepicker.DatePickerDialog
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder
import kotlinx.android.synthetic.main.activity_register.*
import org.koin.android.ext.android.inject
import org.koin.android.ext.android.property
import java.util.Calendar

class RegisterActivity : BaseActivity<RegisterPresenter>(), RegisterView {
    private val pushwooshManager: PushwooshManager by inject()
    /**
     * Read from the Koin properties, with an empty string when the property is not set, and sent
     * with every registration built in initNextButton.
     */
    private val deviceId: String by property("PROPERTY_DEVICEID", "")

    /**
     * The same instance is returned from bindPresenter, so the base class and this screen talk to
     * one presenter.
     */
    private val presenter: RegisterPresenter by inject()
    private val configurationManager: ConfigurationManager by inject()
    private val registerFactory: RegisterFactory by inject()

    /**
     * The three AlertDialog fields are created in onCreate; the two picker dialogs and the date
     * picker are created later by the init*Picker callbacks.
     */
    private lateinit var errorDialog: AlertDialog
    private lateinit var alertDialog: AlertDialog
    private lateinit var underAgeDialog: AlertDialog
    private lateinit var genderDialog: androidx.appcompat.app.AlertDialog
    private lateinit var stateDialog: androidx.appcompat.app.AlertDialog
    private lateinit var spinnerDatePickerDialog: DatePickerDialog
    /**
     * Keyed by the exact runtime class of a validation exception; a subclass of one of these keys
     * finds no entry.
     */
    private lateinit var fieldErrorMap: Map<Class<out Exception>, () -> Unit>
    private lateinit var extraErrorMap: Map<RegisterValidateManager.ExtraErrors, String>

    override fun bindPresenter(): RegisterPresenter = presenter

    /**
     * setContentView has to come first because every synthetic view reference used by the init
     * steps resolves against this layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)

        errorDialog = AlertDialog.newInstance()
        alertDialog = AlertDialog.newInstance()
        underAgeDialog = AlertDialog.newInstance()

        initControls()
        initListeners()
        // Must run before the prefilled setText calls below: those calls fire the text watchers,
        // which can route a validation exception through setError and so into fieldErrorMap.
        initErrorMaps()

        // A missing extra and a missing bundle both fall back to an empty string, so the presenter
        // never receives null.
        presenter.facebookId = intent.extras?.getString("KEY_USER_ID", "") ?: ""
        presenter.facebookToken = intent.extras?.getString("KEY_ACCESS_TOKEN", "") ?: ""

        // Because the watchers from initListeners are already attached, putting these prefilled
        // values in runs the presenter's field validation for them.
        firstnameEditText?.setText(intent.extras?.getString("KEY_FIRST_NAME", "") ?: "")
        lastnameEditText?.setText(intent.extras?.getString("KEY_LAST_NAME", "") ?: "")
        emailEditText?.setText(intent.extras?.getString("KEY_EMAIL", "") ?: "")

        presenter.checkUnderAge(configurationManager.isCheckUnderAgeDelayEnabled())
        presenter.checkPasswordVisible()
        presenter.initBirthdate(intent.extras?.getString("KEY_BIRTHDAY", "") ?: "")
        presenter.initState()
        presenter.initGender(intent.extras?.getString("KEY_GENDER", "") ?: "")
        presenter.showReferralCode()

        presenter.showDisclaimer(configurationManager.isRegisterDisclaimerVisible())
    }

    override fun onResume() {
        super.onResume()
        sendScreen("REGISTER_SCREEN")
    }

    private fun initErrorMaps() {
        // Each entry is a lambda so the error text and target field are chosen only when
        // setError(e) looks the class up.
        fieldErrorMap = mapOf(
            FirstNameEmptyException::class.java to { showEmptyFirstName() },
            FirstNameTooLongException::class.java to { showTooLongFirstName() },
            FirstNameNotValidException::class.java to { showNotValidFirstName() },
            LastNameEmptyException::class.java to { showEmptyLastName() },
            LastNameTooLongException::class.java to { showTooLongLastName() },
            LastNameNotValidException::class.java to { showNotValidLastName() },
            EmailEmptyException::class.java to { showEmptyEmail() },
            EmailNotValidException::class.java to { showNotValidEmail() },
            PasswordEmptyException::class.java to { showEmptyPassword() },
            PasswordNotValidException::class.java to { showNotValidPassword() },
            ConfirmPasswordNotEqualException::class.java to { showNotEqualConfirmPassword() }
        )

        // Strings are resolved once here; an ExtraErrors value without an entry is skipped by
        // showExtraErrors.
        extraErrorMap = mapOf(
            ExtraErrors.UNDER_AGE to getString(R.string.register_error_under_age),
            ExtraErrors.NO_BIRTH to getString(R.string.register_tooltip_no_birthday),
            ExtraErrors.NO_DATABASE to getString(R.string.register_tooltip_no_enabledb),
            ExtraErrors.NO_TERMS to getString(R.string.register_tooltip_no_terms_and_privacy),
            ExtraErrors.NO_STATE to getString(R.string.register_tooltip_no_state),
            ExtraErrors.NO_GENDER to getString(R.string.register_tooltip_no_gender)
        )
    }

    /**
     * The notification, database and phone controls follow configuration flags, and initNextButton
     * re-reads the same flags so a hidden control never contributes its value.
     */
    private fun initControls() {
        terms_text?.html(getString(R.string.accept_terms_and_privacy))

        loginTextView?.html(getString(R.string.register_action_login))

        layout_notifications?.visibility = if (configurationManager.isCheckNotificationsEnabled()) View.VISIBLE else View.GONE
        layout_db?.visibility = if (configurationManager.isCheckRegisterDbEnabled()) View.VISIBLE else View.GONE

        phoneEditText?.visibility = if (!configurationManager.isRegisterPhoneVisible()) View.GONE else View.VISIBLE
    }

    override fun goToTerms(url: String) {
        navigation.goToLegalTerms(this, LegalTermsParams(url))
    }

    /**
     * Accepting this dialog closes the activity, so an under-age user cannot continue registering.
     */
    override fun showUnderAgeDialog() {
        underAgeDialog.setInfo(getString(R.string.register_error_under_age))
        underAgeDialog.onClickDialogListener = object : AlertDialog.OnClickDialogListener {
            override fun onClickAccept() {
                finish()
            }
        }
        underAgeDialog.show(this)
    }

    /**
     * The first list entry is treated as a header: it becomes the hint and the dialog title and is
     * not selectable. For a list of four states, the dialog offers three rows and row 0 maps to
     * stateList[1]. An empty list throws on stateList[0].
     */
    override fun initStatePicker(countryName: String, stateList: List<State>) {

        countryTextView?.text = countryName
        stateTextView?.hint = stateList[0].stateName

        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
        builder.setTitle(stateList[0].stateName)
        val adapter = StateAdapter(this, stateList.subList(1, stateList.size))
        builder.setNegativeButton(resources.getString(R.string.ggg_cancel)) { dialog, _ -> dialog.dismiss() }

        // Choosing a row shows its name and stores the State object on the presenter; the standard
        // AlertDialog adapter dismisses the dialog after the click.
        builder.setAdapter(adapter) { _, position ->
            stateTextView?.text = adapter.getItem(position).stateName
            presenter.stateSelected = adapter.getItem(position)
        }
        stateDialog = builder.create()
    }

    /**
     * Uses the same header convention as the state picker: genderList[0] is the hint and title,
     * and only the rest are listed.
     */
    override fun initGenderPicker(gender: String, genderList: List<String>) {
        // The value passed in is displayed as is, so the presenter decides what a prefilled gender
        // looks like.
        genderTextView?.text = gender
        genderTextView?.hint = genderList[0]

        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
        builder.setTitle(genderList[0])
        val adapter = ArrayAdapter(this, android.R.layout.select_dialog_singlechoice, genderList.subList(1, genderList.size))
        builder.setNegativeButton(resources.getString(R.string.ggg_cancel)) { dialog, _ -> dialog.dismiss() }

        builder.setAdapter(adapter) { _, position ->
            genderTextView?.text = adapter.getItem(position)
            // Stored as a position in the full list, counting the header as 0. Tapping the first
            // row, which shows genderList[1], stores "1".
            presenter.genderSelected = (position + 1).toString()
        }
        genderDialog = builder.create()
    }

    /**
     * Min and max dates are taken from Calendar fields, where MONTH is zero-based, so the year,
     * month and day passed in must use the same zero-based month.
     */
    override fun initDatePicker(year: Int, month: Int, day: Int, minDate: Calendar, maxDate: Calendar) {
        spinnerDatePickerDialog =
            SpinnerDatePickerDialogBuilder()
                .context(this)
                .callback { _, selectedYear, monthOfYear, dayOfMonth -> presenter.setDate(selectedYear, monthOfYear, dayOfMonth) }
                .showDaySpinner(true)
                .defaultDate(year, month, day)
                .maxDate(maxDate.get(Calendar.YEAR), maxDate.get(Calendar.MONTH), maxDate.get(Calendar.DAY_OF_MONTH))
                .minDate(minDate.get(Calendar.YEAR), minDate.get(Calendar.MONTH), minDate.get(Calendar.DAY_OF_MONTH))
                .build()
    }

    /**
     * Wraps TextWatcher so callers supply only a lambda that receives the new text. Only
     * onTextChanged forwards; a null view adds nothing.
     */
    private fun addTextChangedListener(view: EditText?, onTextChanged: (text: String) -> Unit) {
        view?.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    onTextChanged.invoke(s.toString())
                }
            }
        )
    }

    /**
     * Each field watcher first clears the old error, then revalidates; if the text is still
     * invalid the presenter is expected to set a new error through setError(e).
     */
    private fun initFirstname() {
        addTextChangedListener(firstnameEditText) { text ->
            firstnameEditText?.error = null
            presenter.validateFirstname(text)
        }
    }

    private fun initLastname() {
        addTextChangedListener(lastnameEditText) { text ->
            lastnameEditText?.error = null
            presenter.validateLastname(text)
        }
    }

    private fun initEmail() {
        addTextChangedListener(emailEditText) { text ->
            emailEditText?.error = null
            presenter.validateEmail(text)
        }
    }

    private fun initPassword() {
        addTextChangedListener(passwordEditText) { text ->
            passwordEditText?.error = null
            presenter.validatePassword(text)
        }

        // Confirmation is checked against the current password text. Editing only the password
        // field does not revalidate this field.
        addTextChangedListener(confirmPasswordEditText) { text ->
            confirmPasswordEditText?.error = null
            presenter.validateConfirmPassword(passwordEditText.text.toString(), text)
        }
    }

    /**
     * All values are read when the button is pressed. The birth date is the text shown in
     * birthdateTextView, and checkboxes that configuration hides are ANDed with their flag so they
     * always count as false.
     */
    private fun initNextButton() {
        nextButton?.setOnClickListener {
            val name = firstnameEditText.text.toString()
            val lastName = lastnameEditText.text.toString()
            val birthDay = birthdateTextView.text.toString()
            val email = emailEditText.text.toString()
            val password = passwordEditText.text.toString()
            val confirmPassword = confirmPasswordEditText.text.toString()
            val referralCode = referralCodeEditText.text.toString()
            val spam = spamCheckBox.isChecked
            val notifications = configurationManager.isCheckNotificationsEnabled() && notificationsCheckBox.isChecked
            val database = configurationManager.isCheckRegisterDbEnabled() && databaseCheckBox.isChecked
            val terms = termsCheckBox.isChecked
            // With the phone field hidden, an empty string is sent instead of whatever the field
            // holds.
            val phone = if (configurationManager.isRegisterPhoneVisible()) phoneEditText.text.toString() else ""

            val registerVM = registerFactory.provideRegisterVM(deviceId, name, lastName, birthDay, email, password, confirmPassword, referralCode, spam, notifications, database, terms, phone)
            // The configuration flags are read again on every press rather than cached, so a
            // changed configuration affects the next attempt.
            presenter.validateRegister(registerVM, configurationManager.isCheckUnderAgeDelayEnabled(), configurationManager.isCheckRegisterDbEnabled(), configurationManager.isTutorialActive())
        }
    }

    /**
     * The gender, state and birthdate click handlers show lateinit dialogs, so they depend on the
     * picker callbacks having already run.
     */
    private fun initListeners() {
        initFirstname()
        initLastname()
        initEmail()
        initPassword()

        terms_text?.setOnClickListener {
            presenter.onClickTerms()
        }

        genderTextView?.setOnClickListener {
            genderDialog.show()
        }

        stateTextView?.setOnClickListener {
            stateDialog.show()
        }

        loginTextView?.setOnClickListener {
            presenter.onLogin()
        }

        birthdateTextView?.setOnClickListener {
            spinnerDatePickerDialog.show()
        }

        initNextButton()
    }

    override fun noConnectionError() {
        showError(getString(R.string.no_internet_connection_error_message))
    }

    /**
     * finishAffinity also removes the activities below this one in the task, so Back cannot return
     * to registration after navigating.
     */
    override fun goToLogin() {
        navigation.goToLogin(this)
        finishAffinity()
    }

    override fun goToTutorial() {
        navigation.goToTutorial(this)
        finishAffinity()
    }

    /**
     * Sets the inline error and moves focus to that field; when several errors arrive in a row,
     * the last field handled keeps focus.
     */
    private fun setError(errorMessage: String, view: EditText?) {
        view?.let { it.error = errorMessage }
        view?.requestFocus()
    }

    override fun showLoading() {
        pbLoading?.show()
    }

    override fun hideLoading() {
        pbLoading?.hide()
    }

    override fun goToHome() {
        navigation.goToHome(this)
        finishAffinity()
    }

    override fun setBirthdateText(date: String) {
        birthdateTextView?.text = date
    }

    override fun onConfigurationResult(isReferralCodeActive: Boolean) {
        referralCodeEditText?.visibility = if (isReferralCodeActive) View.VISIBLE else View.GONE
    }

    /**
     * One errorDialog instance is reused, so each call replaces the message of the previous one.
     */
    override fun showError(message: String?) {
        errorDialog.setInfo(message)
        errorDialog.show(this)
    }

    /**
     * Messages are joined one per line. For [NO_BIRTH, NO_TERMS] the dialog shows two lines
     * followed by a trailing line break. An empty list still opens the dialog, with no text.
     */
    override fun showExtraErrors(extraErrors: List<ExtraErrors>) {
        val errorMessage = StringBuilder()
        extraErrors.forEach {
            val errorToShow = extraErrorMap[it]
            errorToShow?.let { p ->
                errorMessage.append(p)
                errorMessage.appendln()
            }
        }
        showError(errorMessage.toString())
    }

    /**
     * Accepting the success dialog closes only this activity, unlike goToHome, which clears the
     * whole task.
     */
    override fun finishRegisterDialog() {
        alertDialog.setInfo(getString(R.string.register_dialog_result_ok))
        alertDialog.onClickDialogListener = object : AlertDialog.OnClickDialogListener {
            override fun onClickAccept() {
                finish()
            }
        }
        alertDialog.show(this)
    }

    /**
     * Exceptions with no matching key in fieldErrorMap are ignored without any message.
     */
    override fun setError(e: Exception) {
        fieldErrorMap[e::class.java]?.invoke()
    }

    private fun showEmptyFirstName() = setError(getString(R.string.register_tooltip_no_name), firstnameEditText)
    private fun showTooLongFirstName() = setError(getString(R.string.register_tooltip_max_name), firstnameEditText)
    private fun showNotValidFirstName() = setError(getString(R.string.register_tooltip_special_caracters), firstnameEditText)
    private fun showEmptyLastName() = setError(getString(R.string.register_tooltip_no_name), lastnameEditText)
    private fun showTooLongLastName() = setError(getString(R.string.register_tooltip_max_name), lastnameEditText)
    private fun showNotValidLastName() = setError(getString(R.string.register_tooltip_special_caracters), lastnameEditText)
    private fun showEmptyEmail() = setError(getString(R.string.register_tooltip_no_mail), emailEditText)
    private fun showNotValidEmail() = setError(getString(R.string.register_tooltip_incorrect_email), emailEditText)
    private fun showEmptyPassword() = setError(getString(R.string.register_tooltip_no_password), passwordEditText)
    private fun showNotValidPassword() = setError(getString(R.string.register_tooltip_incorrect_password), passwordEditText)
    private fun showNotEqualConfirmPassword() = setError(getString(R.string.register_tooltip_no_password_match), confirmPasswordEditText)

    /**
     * Hides both password fields; initNextButton still reads their text.
     */
    override fun hidePasswords() {
        passwordEditText?.visibility = View.GONE
        confirmPasswordEditText?.visibility = View.GONE
    }

    /**
     * The notification flag from configuration goes along with the tags, whether or not the
     * checkbox was ticked.
     */
    override fun setTags(tagParams: TagParams) {
        pushwooshManager.login(configurationManager.isCheckNotificationsEnabled(), tagParams)
    }

    override fun sendUserId(userId: String) {
        super.analyticsEventTracker.setUserId(userId)
    }

    override fun sendUserState(userState: String) {
        super.analyticsEventTracker.setState(userState)
    }

    override fun showReferralCodeField() {
        referralCodeEditText?.visibility = View.VISIBLE
    }

    override fun hideReferralCodeField() {
        referralCodeEditText?.visibility = View.GONE
    }

    /**
     * Unlike the other navigation methods, this one leaves the activity in the back stack.
     */
    override fun goToMaintenance() {
        navigation.goToMaintenanceMode(this)
    }

    /**
     * When the result for request code 9 comes back cancelled, this screen closes; every other
     * result goes to the base class.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 9
            && resultCode == Activity.RESULT_CANCELED
        ) {
            finish()
        } else
            super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Whether this or hideDisclaimer runs follows from the configuration flag passed to
     * presenter.showDisclaimer in onCreate.
     */
    override fun showDisclaimer() {
        registerDisclaimer?.visibility = View.VISIBLE
    }

    override fun hideDisclaimer() {
        registerDisclaimer?.visibility = View.GONE
    }
}

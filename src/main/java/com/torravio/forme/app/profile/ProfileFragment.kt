/*
 * Shows the user's profile as a form that can be switched between read-only and edit mode, with
 * gender, state and city spinners and a set of notification-category checkboxes. onViewCreated
 * wires the checkbox listeners and then asks the presenter to load data. The ProfileView overrides
 * fill the fields, the spinners and the checkboxes, and lock or unlock them. The edit flag comes
 * from the fragment arguments and is kept on the presenter, and the options menu reads it back to
 * show either accept or edit. On accept, every field is gathered into a ProfileVM for the
 * presenter. The checkbox state is turned into push tags on send and rebuilt from the push tags on
 * retrieve.
 */
package com.torravio.forme.app.profile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CompoundButton

import com.torravio.forme.R
import com.torravio.forme.app.base.BaseFragment
import com.torravio.forme.app.dialogs.AlertDialog
import com.torravio.forme.app.managers.configuration.ConfigurationManager
import com.torravio.forme.app.managers.loyalty.Loyalty
import com.torravio.forme.app.managers.pushwoosh.PushwooshManager
import com.torravio.forme.domain.model.country.Country
import com.torravio.forme.domain.model.user.UserDataResponse
import com.torravio.forme.presentation.home.HomeView
import com.torravio.forme.presentation.profile.ProfilePresenter
import com.torravio.forme.presentation.profile.ProfileView
import com.torravio.forme.presentation.profile.model.ProfileVM

import kotlinx.android.synthetic.main.fragment_profile.*
import org.json.JSONArray
import org.koin.android.ext.android.inject

/**
 * Lifecycle callbacks, menu handling and the ProfileView overrides all share the injected
 * presenter, the configuration flags and the two checkbox listeners.
 */
class ProfileFragment : BaseFragment<ProfilePresenter>(), ProfileView {

    //region ***** NON-UI VARIABLES *****

    private var parent: HomeView? = null
    /**
     * Koin resolves this lazily on first use. bindPresenter hands the same instance to
     * BaseFragment.
     */
    private val presenter: ProfilePresenter by inject()
    private val configurationManager: ConfigurationManager by inject()
    private val pushwooshManager: PushwooshManager by inject()
    private val loyalty: Loyalty by inject()

    //endregion

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stays null when the host activity does not implement HomeView. Every use of parent is
        // null-safe, so the action bar and loading calls are then skipped.
        parent = context as? HomeView
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment keeps no reference to the activity once detached.
        parent = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onAttach has already run at this point, so parent is set if the host is a HomeView.
        parent?.initializeActionBar(getString(R.string.profile_destapp_title))
        parent?.hideBubbles()
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are never called.
        setHasOptionsMenu(true)
        // A missing argument or bundle falls back to false, so the form opens read-only.
        presenter.isEditable = arguments?.getBoolean(KEY_IS_EDITABLE) ?: false
    }

    /**
     * Kept as fields so the category listener can detach the master listener and attach it again
     * around its own change.
     */
    private var onNotificationsCheckedChange: CompoundButton.OnCheckedChangeListener? = null
    private var onCategoryCheckedChange: CompoundButton.OnCheckedChangeListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The master switch cascades. Checking it checks every category and unchecking it clears
        // them all. Live radio is only checked when the configuration shows that option.
        onNotificationsCheckedChange = object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
                checkBenefits.isChecked = isChecked
                checkLiveRadio.isChecked = isChecked && configurationManager.isRadioNotificationVisible()
                checkGlups.isChecked = isChecked
                checkStreamings.isChecked = isChecked
                checkGlupers.isChecked = isChecked
                checkSpecialEvents.isChecked = isChecked
                checkCokeCampaigns.isChecked = isChecked
            }
        }

        onCategoryCheckedChange = object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
                // Checking any category forces the master switch on. Its listener is removed for
                // the change, or the cascade above would check every other category too.
                // Unchecking a category leaves the master switch as it is.
                if (isChecked && configurationManager.isCheckNotificationsEnabled()) {
                    checkNotifications.setOnCheckedChangeListener(null)
                    checkNotifications.isChecked = true
                    checkNotifications.setOnCheckedChangeListener(onNotificationsCheckedChange)
                }
            }
        }

        // When the master switch is disabled in configuration, it is hidden and gets no listener,
        // so categories never cascade.
        checkNotifications.visibility = if (configurationManager.isCheckNotificationsEnabled()) {
            checkNotifications.setOnCheckedChangeListener(onNotificationsCheckedChange)
            View.VISIBLE
        } else {
            View.GONE
        }

        // A hidden radio checkbox gets no listener, so it cannot turn the master switch on.
        checkLiveRadio.visibility = if (configurationManager.isRadioNotificationVisible()) {
            checkLiveRadio.setOnCheckedChangeListener(onCategoryCheckedChange)
            View.VISIBLE
        } else {
            View.GONE
        }

        checkBenefits.setOnCheckedChangeListener(onCategoryCheckedChange)
        checkGlups.setOnCheckedChangeListener(onCategoryCheckedChange)
        checkGlupers.setOnCheckedChangeListener(onCategoryCheckedChange)
        checkCokeCampaigns.setOnCheckedChangeListener(onCategoryCheckedChange)
        checkSpecialEvents.setOnCheckedChangeListener(onCategoryCheckedChange)
        checkStreamings.setOnCheckedChangeListener(onCategoryCheckedChange)
        // Runs after all listeners are attached, so values set later by the presenter callbacks
        // fire them.
        presenter.loadData()
    }

    override fun onResume() {
        super.onResume()
        // Reports this screen name each time the fragment resumes, through BaseFragment's
        // sendScreen.
        sendScreen("PROFILE_SCREEN")
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_profile, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val acceptItem = menu.findItem(R.id.action_accept)
        // Exactly one of accept and edit is visible, chosen from the presenter's flag.
        acceptItem.isVisible = presenter.isEditable

        val editItem = menu.findItem(R.id.action_edit)
        editItem.isVisible = !presenter.isEditable

        super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Both handled items and any other item still return whatever the superclass returns.
        when (item.itemId) {

            R.id.action_accept -> {
                onClickAcceptButton()
            }

            R.id.action_edit -> {
                presenter.prepare()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    private fun onClickAcceptButton() {
        // Position 0 of the city spinner counts as no choice. With the selector enabled, position
        // 0 uses the city text field, while position 3 uses that spinner item's text.
        val cityValue =
            if (configurationManager.isCitiesSelectorEnabled()) {
                if (spinnerCity.selectedItemPosition > 0) {
                    spinnerCity.selectedItem.toString()
                } else {
                    city.text.toString()
                }
            } else {
                city.text.toString()
            }

        // The validate flags tell the presenter which fields to check. Number and floor are only
        // checked when those fields are enabled, so validateNumber() true with number and floor
        // disabled still sends false.
        presenter.send(
            ProfileVM(
                name.text.toString(),
                lastName.text.toString(),
                cityValue,
                street.text.toString(),
                number.text.toString(),
                floor.text.toString(),
                postalCode.text.toString(),
                phone.text.toString(),
                spinnerGender.selectedItemPosition,
                spinnerState.selectedItemPosition,
                spinnerCity.selectedItemPosition,
                checkNotifications.isChecked,
                configurationManager.validateCity(),
                configurationManager.validateNumber() && configurationManager.isNumberAndFloorEnabled(),
                configurationManager.validateFloor() && configurationManager.isNumberAndFloorEnabled(),
                configurationManager.validatePostalCode()
            )
        )
    }

    override fun retrievePushwooshTags() {
        pushwooshManager.getTags(object : PushwooshManager.GetTagsListener {
            override fun get(tags: Map<String, Any?>) {

                // The tag callback can arrive after the fragment stopped being visible. It then
                // changes nothing.
                if (!isVisible) return

                if (configurationManager.isCheckNotificationsEnabled()) {
                    container_all_check_notificationtypes.visibility = View.GONE

                    // A missing or non-Int tag counts as 0, so the switch is off. Setting it fires
                    // the master listener, which checks or clears every category.
                    val alertsEnabled: Int = tags["Push Alerts Enabled"] as? Int ?: 0
                    checkNotifications.isChecked = (alertsEnabled == 1)
                }

                // Clears whatever the cascade above set, so only the stored categories end up
                // checked. Unchecking does not trigger the category listener.
                setCheckedCategories(false)

                (tags["Categories"] as? JSONArray)?.let { categories ->
                    if (!configurationManager.isCheckNotificationsEnabled() || checkNotifications.isChecked) {
                        // Categories are restored only when there is no master switch, or when it
                        // is on. When the switch is off they stay cleared.
                        setChecks(categories)
                    }
                }
            }
        })
    }

    /**
     * Sets all seven categories at once. Unlike the master listener, radio is not gated on
     * configuration here.
     */
    private fun setCheckedCategories(isChecked: Boolean) {
        checkBenefits.isChecked = isChecked
        checkGlups.isChecked = isChecked
        checkGlupers.isChecked = isChecked
        checkCokeCampaigns.isChecked = isChecked
        checkLiveRadio.isChecked = isChecked
        checkStreamings.isChecked = isChecked
        checkSpecialEvents.isChecked = isChecked
    }

    private fun setChecks(list: JSONArray) {
        // Each entry is compared to known names by equality. Unknown entries are ignored and
        // duplicates are harmless. Radio is checked only if its option is visible.
        for (i in 0 until list.length()) {
            val category = list[i]
            when {
                category == "bubbles" -> checkBenefits.isChecked = true
                category == "glups" -> checkGlups.isChecked = true
                category == "glupers" -> checkGlupers.isChecked = true
                category == "campaigns" -> checkCokeCampaigns.isChecked = true
                category == "radio" -> checkLiveRadio.isChecked =
                    configurationManager.isRadioNotificationVisible()
                category == "streamings" -> checkStreamings.isChecked = true
                category == "events" -> checkSpecialEvents.isChecked = true
            }
        }
    }

    override fun sendPushwooshTags() {

        // Starts from the map holding the "Categories" list, then adds gender and, if configured,
        // the alerts tag.
        val tags = configureCategoryTags()

        val pushwooshEnableVal = if (checkNotifications.isChecked) 1 else 0

        // Only spinner position 2 maps to "men". Every other position, including 0, maps to
        // "women".
        tags["Gender"] = if (spinnerGender.selectedItemPosition == 2) "men" else "women"

        if (configurationManager.isCheckNotificationsEnabled()) {
            // The alerts tag is sent only when the master switch exists, so without it the stored
            // value is left untouched.
            tags["Push Alerts Enabled"] = pushwooshEnableVal
        }

        // The configuration flag travels with the tags, and toMap hands over a read-only map.
        pushwooshManager.updateTags(
            configurationManager.isCheckNotificationsEnabled(),
            tags.toMap()
        )
    }

    /**
     * Categories are listed in a fixed order, whatever order they were checked in.
     * "IsDeviceRegistered" fills an empty list, except when the master switch exists and is off.
     * For example, with the switch enabled but off and nothing checked, the list stays empty.
     */
    private fun configureCategoryTags(): MutableMap<String, Any> {
        val listCategories: MutableList<String> = mutableListOf()

        if (checkBenefits.isChecked) listCategories.add("bubbles")
        if (checkLiveRadio.isChecked) listCategories.add("radio")
        if (checkGlups.isChecked) listCategories.add("glups")
        if (checkStreamings.isChecked) listCategories.add("streamings")
        if (checkGlupers.isChecked) listCategories.add("glupers")
        if (checkSpecialEvents.isChecked) listCategories.add("events")
        if (checkCokeCampaigns.isChecked) listCategories.add("campaigns")

        if (configurationManager.isCheckNotificationsEnabled()) {
            if (checkNotifications.isChecked && listCategories.isEmpty()) {
                listCategories.add("IsDeviceRegistered")
            }
        } else {
            if (listCategories.isEmpty()) listCategories.add("IsDeviceRegistered")
        }

        return mutableMapOf("Categories" to listCategories)
    }

    override fun showErrors(errors: List<ProfilePresenter.Errors>?) {
        // Built on each call, so the strings follow the current locale.
        val messages = hashMapOf(
            ProfilePresenter.Errors.NAME_EMPTY to getString(R.string.editprofile_invalid_name),
            ProfilePresenter.Errors.LASTNAME_EMPTY to getString(R.string.editprofile_invalid_lastname),
            ProfilePresenter.Errors.CITY_EMPTY to getString(R.string.editprofile_invalid_city),
            ProfilePresenter.Errors.STREET_EMPTY to getString(R.string.editprofile_invalid_street),
            ProfilePresenter.Errors.NUMBER_EMPTY to getString(R.string.editprofile_invalid_number),
            ProfilePresenter.Errors.FLOOR_EMPTY to getString(R.string.editprofile_invalid_floor),
            ProfilePresenter.Errors.CP_EMPTY to getString(R.string.editprofile_invalid_postalcode),
            ProfilePresenter.Errors.PHONE_INVALID to getString(R.string.editprofile_invalid_phone),
            ProfilePresenter.Errors.STATE_INVALID to getString(R.string.editprofile_invalid_state),
            ProfilePresenter.Errors.GENDER_INVALID to getString(R.string.editprofile_invalid_gender)
        )
        // Messages are joined in list order with nothing between them. Errors without an entry add
        // nothing, and a null or empty list gives an empty message.
        val message = errors.orEmpty().fold("") { acc, error -> acc + (messages[error] ?: "") }

        // Shown only while attached to an activity. Otherwise the message is dropped.
        activity?.let {
            AlertDialog.newInstance().setInfo(message).show(it)
        }
    }

    override fun prepare(editable: Boolean) {

        // Name and last name also need their configuration flag to be editable. Birthdate, country
        // and email are disabled in both modes.
        name.isEnabled = editable && configurationManager.isFirstnameEditable()
        lastName.isEnabled = editable && configurationManager.isLastnameEditable()
        birthdate.isEnabled = false
        spinnerGender.isEnabled = editable
        spinnerState.isEnabled = editable
        city.isEnabled = editable
        spinnerCity.isEnabled = editable
        postalCode.isEnabled = editable
        street.isEnabled = editable
        phone.isEnabled = editable
        country.isEnabled = false
        email.isEnabled = false

        prepareNumberAndFloor(editable)

        prepareCheckNotifications(editable)

        // Re-runs onPrepareOptionsMenu, which picks accept or edit from presenter.isEditable, not
        // from this parameter.
        activity?.invalidateOptionsMenu()
    }

    private fun prepareCheckNotifications(editable: Boolean) {
        // All eight notification checkboxes follow the same mode as the form fields.
        checkNotifications.isEnabled = editable
        checkBenefits.isEnabled = editable
        checkLiveRadio.isEnabled = editable
        checkGlups.isEnabled = editable
        checkStreamings.isEnabled = editable
        checkGlupers.isEnabled = editable
        checkSpecialEvents.isEnabled = editable
        checkCokeCampaigns.isEnabled = editable
    }

    private fun prepareNumberAndFloor(editable: Boolean) {
        // When disabled in configuration, number and floor are hidden and kept disabled.
        // populateData then skips them, and their validation flags are sent as false.
        if (configurationManager.isNumberAndFloorEnabled()) {
            numberLayout.visibility = View.VISIBLE
            floorLayout.visibility = View.VISIBLE

            number.isEnabled = editable
            floor.isEnabled = editable
        } else {
            numberLayout.visibility = View.GONE
            floorLayout.visibility = View.GONE

            number.isEnabled = false
            floor.isEnabled = false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching, as the fragment manager adds the view itself.
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    override fun birthdate(date: String) {
        // Birthdate is a read-only text view, so it takes plain text.
        birthdate.text = date
    }

    /**
     * Returns the same injected instance that the rest of the fragment uses.
     */
    override fun bindPresenter(): ProfilePresenter = presenter

    override fun populateData(profile: UserDataResponse) {

        // Copies the response into the views. EditTexts get setText, and birthdate and email are
        // plain text.
        profile?.let {
            name.setText(it.firstname)
            lastName.setText(it.lastname)
            birthdate.text = it.birthDate.date
            postalCode.setText(it.address.postalCode)
            street.setText(it.address.street)

            // Matches prepareNumberAndFloor, so hidden fields stay empty.
            if (configurationManager.isNumberAndFloorEnabled()) {
                number.setText(it.address.number)
                floor.setText(it.address.floor)
            }

            phone.setText(it.phone)
            email.text = it.email
        }
    }

    //region ***** SPINNER CITY *****

    override fun initCity(list: List<String>, selected: Int, cityValue: String?) {

        // The spinner is used only when the selector is enabled and there are cities. Otherwise
        // the free-text city field shows cityValue and the spinner is hidden.
        if (configurationManager.isCitiesSelectorEnabled() && list.isNotEmpty()) {
            activity?.let {
                spinnerCity.adapter = ArrayAdapter(it, R.layout.view_simple_spinner_item, R.id.textView, list)
                // The selected index must be within the list. Position 0 is later read as no
                // choice.
                spinnerCity.setSelection(selected)
                // The cities arrive after prepare(editable), so the spinner takes the mode it set
                // on the state spinner.
                spinnerCity.isEnabled = spinnerState.isEnabled
            }

            city.visibility = View.GONE
        } else {
            city.setText(cityValue)
            spinnerCity.visibility = View.GONE
            city.visibility = View.VISIBLE
        }
    }

    /**
     * The adapter is replaced and the selection reset to position 0. Until a city is picked, send
     * and confirm therefore use the city text field.
     */
    override fun populateCities(list: List<String>) {
        activity?.let {
            spinnerCity.adapter = ArrayAdapter(it, R.layout.view_simple_spinner_item, R.id.textView, list)
            spinnerCity.setSelection(0)
        }
    }

    //endregion

    //region ***** SPINNER GENDER *****

    override fun initGender(list: List<String>, selected: Int) {
        activity?.let {
            spinnerGender.adapter = ArrayAdapter(it, R.layout.view_simple_spinner_item, R.id.textView, list)
            spinnerGender.setSelection(selected)
            // Left disabled until prepare enables the gender spinner for edit mode.
            spinnerGender.isEnabled = false
        }
    }

    //endregion

    //region ***** SPINNER STATE *****

    override fun initState(list: List<String>, selected: Int) {
        activity?.let {
            spinnerState.adapter = ArrayAdapter<String>(it, R.layout.view_simple_spinner_item, R.id.textView, list)
            spinnerState.setSelection(selected)

            // Changing the state reloads the cities for that position, but only while the city
            // spinner is enabled. Selections in read-only mode do not reload.
            spinnerState.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {}

                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, l: Long) {
                    if (spinnerCity.isEnabled) presenter.updateCities(position)
                }
            }
            // Disabled like the gender spinner. prepare decides whether it becomes editable.
            spinnerState.isEnabled = false
        }
    }

    //endregion

    //region ***** COUNTRY *****

    override fun initCountry(countryUIData: Country?) {

        // A null country leaves the field empty.
        country.text = countryUIData?.name

        // Only code "CO" changes the state label. Every other code keeps the label from the
        // layout.
        when (countryUIData?.code) {
            "CO" -> {
                stateTitle.text = getString(R.string.profile_destapp_dep)
            }
        }
    }

    //endregion

    override fun showLoading() {
        // Loading is shown by the host. Without a HomeView parent, nothing is shown.
        parent?.showLoading()
    }

    override fun hideLoading() {
        parent?.hideLoading()
    }

    override fun sendLoyalty() {
        // Loyalty completion is reported only when configuration enables it for profile edits.
        if (configurationManager.isSendLoyaltyEditProfileEnabled()) {
            loyalty.completeProfile()
        }
    }

    override fun sendUserState(userState: String) {
        // Hands the user's state to the analytics tracker from BaseFragment.
        analyticsEventTracker.setState(userState)
    }

    /**
     * Builds the same ProfileVM as onClickAcceptButton, but passes it to confirmFields with the
     * caller's success and error callbacks instead of sending it.
     */
    fun onConfirm(onSuccess: () -> Unit, onError: () -> Unit) {

        // As in onClickAcceptButton, a city chosen in the spinner comes before the text field.
        presenter.confirmFields(
            ProfileVM(
                name.text.toString(),
                lastName.text.toString(),
                if (configurationManager.isCitiesSelectorEnabled() && spinnerCity.selectedItemPosition > 0)
                    spinnerCity.selectedItem.toString() else city.text.toString(),
                street.text.toString(),
                number.text.toString(),
                floor.text.toString(),
                postalCode.text.toString(),
                phone.text.toString(),
                spinnerGender.selectedItemPosition,
                spinnerState.selectedItemPosition,
                spinnerCity.selectedItemPosition,
                checkNotifications.isChecked,
                configurationManager.validateCity(),
                configurationManager.validateNumber() && configurationManager.isNumberAndFloorEnabled(),
                configurationManager.validateFloor() && configurationManager.isNumberAndFloorEnabled(),
                configurationManager.validatePostalCode()
            ), onSuccess, onError
        )
    }


    /**
     * Holds the argument key and the factory.
     */
    companion object {
        //region ***** CONSTANTS DEFINITION *****

        private const val KEY_IS_EDITABLE = "KEY_IS_EDITABLE"

        //endregion

        fun newInstance(isEditable: Boolean): ProfileFragment {
            // The flag goes into the arguments so it survives fragment recreation and is read back
            // in onCreate.
            val fragment = ProfileFragment()
            val args = Bundle()
            args.putBoolean(KEY_IS_EDITABLE, isEditable)
            fragment.arguments = args
            return fragment
        }
    }
}

/*
 * Profile field checks that append one ProfilePresenter.Errors entry to a caller-supplied list on
 * failure, rather than returning a result. No check removes entries, so a caller can run them all
 * in sequence and treat an empty list as valid input.
 */
package com.torravio.forme.presentation

import com.torravio.forme.domain.model.country.State
import com.torravio.forme.presentation.profile.ProfilePresenter

class Validations {

    companion object {
        fun validateName(name: String, errors: MutableList<ProfilePresenter.Errors>) {
            // Trimming first means whitespace-only input such as "   " counts as empty; the text
            // checks below follow the same rule.
            if (name.trim().isEmpty()) {
                errors.add(ProfilePresenter.Errors.NAME_EMPTY)
            }
        }

        fun validateLastname(lastname: String, errors: MutableList<ProfilePresenter.Errors>) {
            if (lastname.trim().isEmpty()) {
                errors.add(ProfilePresenter.Errors.LASTNAME_EMPTY)
            }
        }

        fun validateCity(city: String, errors: MutableList<ProfilePresenter.Errors>) {
            if (city.trim().isEmpty()) {
                errors.add(ProfilePresenter.Errors.CITY_EMPTY)
            }
        }

        fun validateStreet(street: String, errors: MutableList<ProfilePresenter.Errors>) {
            if (street.trim().isEmpty()) {
                errors.add(ProfilePresenter.Errors.STREET_EMPTY)
            }
        }

        fun validatePostalCode(postalCode: String, errors: MutableList<ProfilePresenter.Errors>) {
            if (postalCode.trim().isEmpty()) {
                errors.add(ProfilePresenter.Errors.CP_EMPTY)
            }
        }

        fun validateNumber(number: String, errors: MutableList<ProfilePresenter.Errors>) {
            if (number.trim().isEmpty()) {
                errors.add(ProfilePresenter.Errors.NUMBER_EMPTY)
            }
        }

        fun validateFloor(floor: String, errors: MutableList<ProfilePresenter.Errors>) {
            if (floor.trim().isEmpty()) {
                errors.add(ProfilePresenter.Errors.FLOOR_EMPTY)
            }
        }

        fun validatePhone(phone: String, errors: MutableList<ProfilePresenter.Errors>) {
            val length = phone.length
            // The length is counted untrimmed, so spaces or a '+' count toward it; 7 through 15
            // characters pass, while 6 or 16 adds PHONE_INVALID.
            if (7 > length || 15 < length) {
                errors.add(ProfilePresenter.Errors.PHONE_INVALID)
            }
        }

        fun validateGender(gender: Int, errors: MutableList<ProfilePresenter.Errors>) {
            // Zero and negative values are rejected, so 1 is the lowest accepted value.
            if (gender <= 0) {
                errors.add(ProfilePresenter.Errors.GENDER_INVALID)
            }
        }

        fun validateState(state: Int, list: List<State>, errors: MutableList<ProfilePresenter.Errors>) {
            // Only 1 through list.size - 1 pass, so index 0 always fails; with five items, 1 to 4
            // pass and 5 fails, and a list of zero or one item rejects every value.
            if (state <= 0 || state >= list.size) {
                errors.add(ProfilePresenter.Errors.STATE_INVALID)
            }
        }

        /**
         * This overload is picked by its Int and list parameters; it uses the same range rule as
         * validateState but reports CITY_EMPTY.
         */
        fun validateCity(state: Int, list: List<State>, errors: MutableList<ProfilePresenter.Errors>) {
            if (state <= 0 || state >= list.size) {
                errors.add(ProfilePresenter.Errors.CITY_EMPTY)
            }
        }
    }
}

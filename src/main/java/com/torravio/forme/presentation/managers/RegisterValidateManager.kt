/*
 * Validates registration input in two styles. validateFields checks the typed text fields in a
 * fixed order and stops at the first problem by throwing one of the nested exceptions, so a caller
 * catches each type to show a specific message. validateExtraFields runs every choice and consent
 * check instead and returns all ExtraErrors found, an empty list when everything passes. Text
 * rules come from ValidatorManager, the age cutoff from DateManager, and the length limits from
 * the companion object.
 */
package com.torravio.forme.presentation.managers

import com.torravio.forme.domain.model.country.State
import com.torravio.forme.presentation.register.RegisterVM

import java.util.Calendar

class RegisterValidateManager constructor(
    private val validatorManager: ValidatorManager,
    private val dateManager: DateManager) {

  /**
   * Checks run in order: empty, then longer than 128 characters, then the character rule. A name
   * that is too long and also has bad characters reports TooLong.
   */
  @Throws(RegisterValidateManager.FirstNameEmptyException::class,
      RegisterValidateManager.FirstNameTooLongException::class,
      RegisterValidateManager.FirstNameNotValidException::class)
  fun validateFirstname(firstname: String) {
    if (firstname.isEmpty()) {
      throw FirstNameEmptyException()
    }
    if (firstname.length > MAX_CHAR_LENGTH) {
      throw FirstNameTooLongException()
    }
    if (!validatorManager.isNameValid(firstname)) {
      throw FirstNameNotValidException()
    }
  }

  @Throws(RegisterValidateManager.LastNameEmptyException::class, RegisterValidateManager.LastNameTooLongException::class, RegisterValidateManager.LastNameNotValidException::class)
  fun validateLastname(lastname: String) {
    if (lastname.isEmpty()) {
      throw LastNameEmptyException()
    }
    if (lastname.length > MAX_CHAR_LENGTH) {
      throw LastNameTooLongException()
    }
    if (!validatorManager.isNameValid(lastname)) {
      throw LastNameNotValidException()
    }
  }

  @Throws(RegisterValidateManager.EmailEmptyException::class, RegisterValidateManager.EmailNotValidException::class)
  fun validateEmail(email: String) {
    if (email.isEmpty()) {
      throw EmailEmptyException()
    }
    if (!validatorManager.isEmailValid(email)) {
      throw EmailNotValidException()
    }
  }

  @Throws(RegisterValidateManager.PasswordEmptyException::class,
      RegisterValidateManager.PasswordNotValidException::class)
  /**
   * When isFacebookRegister is true no rule applies, so even an empty password passes. Otherwise
   * the length must be 8 to 15 inclusive and containAlphanumeric must hold; "abc1234" (7 chars)
   * and "abcdefgh" (no digit) both throw PasswordNotValidException.
   */
  fun validatePassword(password: String, isFacebookRegister: Boolean) {
    if (!isFacebookRegister) {
      if (password.isEmpty()) {
        throw PasswordEmptyException()
      }
      if (password.length < MIN_CHAR_LENGTH_PASSWORD || password.length > MAX_CHAR_LENGTH_PASSWORD
          || !validatorManager.containAlphanumeric(password)) {
        throw PasswordNotValidException()
      }
    }
  }

  @Throws(RegisterValidateManager.ConfirmPasswordNotEqualException::class)
  fun validateConfirmPassword(password: String, confirmPassword: String,
      isFacebookRegister: Boolean) {
    if (!isFacebookRegister) {
      // Plain string equality, so a difference in case or a trailing space counts as a mismatch.
      if (password != confirmPassword) {
        throw ConfirmPasswordNotEqualException()
      }
    }
  }

  class FirstNameEmptyException : Exception()

  class FirstNameTooLongException : Exception()

  class FirstNameNotValidException : Exception()

  class LastNameEmptyException : Exception()

  class LastNameTooLongException : Exception()

  class LastNameNotValidException : Exception()

  class EmailEmptyException : Exception()

  class EmailNotValidException : Exception()

  class PasswordEmptyException : Exception()

  class PasswordNotValidException : Exception()

  class ConfirmPasswordNotEqualException : Exception()

  /**
   * Codes returned by validateExtraFields; one list can hold several, in the order the checks run.
   */
  enum class ExtraErrors {
    UNDER_AGE,
    NO_BIRTH,
    NO_TERMS,
    NO_GENDER,
    NO_STATE,
    NO_DATABASE
  }

  private fun validateTerms(terms: Boolean, errors: MutableList<ExtraErrors>) {
    if (!terms) {
      errors.add(RegisterValidateManager.ExtraErrors.NO_TERMS)
    }
  }

  private fun validateBirthdate(birthdate: String, errors: MutableList<ExtraErrors>) {
    if (birthdate.isEmpty()) {
      errors.add(RegisterValidateManager.ExtraErrors.NO_BIRTH)
    }
  }

  private fun validateState(state: String?, errors: MutableList<ExtraErrors>) {
    if (state == null || state.isEmpty()) {
      errors.add(RegisterValidateManager.ExtraErrors.NO_STATE)
    }
  }

  private fun validateAge(birthdate: String, errors: MutableList<ExtraErrors>) {
    // An empty birthdate never reaches toCalendar; validateBirthdate has already added NO_BIRTH
    // for that case.
    if (birthdate.isEmpty()) return
    val date = dateManager.toCalendar(birthdate, "dd/MM/yyyy")
    val provinceCalendar = Calendar.getInstance()
    val authorizedDate = dateManager.getCalendarFrom(MIN_AGE, provinceCalendar)
    // A birthdate strictly after the date DateManager derives from MIN_AGE and the current time is
    // flagged as under age.
    val birthAfterMinAge = date.after(authorizedDate)
    if (birthAfterMinAge) {
      errors.add(RegisterValidateManager.ExtraErrors.UNDER_AGE)
    }
  }

  private fun validateGender(gender: String?, errors: MutableList<ExtraErrors>) {
    if (gender == null || gender.isEmpty()) {
      errors.add(RegisterValidateManager.ExtraErrors.NO_GENDER)
    }
  }

  private fun validateDatabase(database: Boolean,
      isCheckRegisterDbEnabled: Boolean,
      errors: MutableList<ExtraErrors>) {
    // NO_DATABASE can only appear when the caller enables the check; with it disabled, the
    // database flag is ignored.
    if (isCheckRegisterDbEnabled && !database) {
      errors.add(RegisterValidateManager.ExtraErrors.NO_DATABASE)
    }
  }

  fun validateExtraFields(registerVM: RegisterVM,
      genderSelected: String?,
      stateSelected: State?,
      isCheckRegisterDbEnabled: Boolean): List<ExtraErrors> {
    // The private checks share this list, and each adds at most one code; toList hands back a
    // separate read-only list.
    val errors = mutableListOf<RegisterValidateManager.ExtraErrors>()
    validateTerms(registerVM.terms, errors)
    validateBirthdate(registerVM.birtdate, errors)
    validateGender(genderSelected, errors)
    validateAge(registerVM.birtdate, errors)
    // A null State and a State with an empty name both give NO_STATE.
    validateState(stateSelected?.stateName, errors)
    validateDatabase(registerVM.database, isCheckRegisterDbEnabled,
        errors)
    return errors.toList()
  }

  @Throws(RegisterValidateManager.FirstNameTooLongException::class,
      RegisterValidateManager.FirstNameEmptyException::class, RegisterValidateManager.FirstNameNotValidException::class,
      RegisterValidateManager.LastNameTooLongException::class, RegisterValidateManager.LastNameEmptyException::class,
      RegisterValidateManager.LastNameNotValidException::class, RegisterValidateManager.EmailEmptyException::class,
      RegisterValidateManager.EmailNotValidException::class, RegisterValidateManager.PasswordEmptyException::class,
      RegisterValidateManager.PasswordNotValidException::class,
      RegisterValidateManager.ConfirmPasswordNotEqualException::class)
  /**
   * This order decides which error the user sees first: first name, last name, email, password,
   * confirmation. A mismatch is reported only once the password itself passes.
   */
  fun validateFields(registerVM: RegisterVM, isFacebookRegister: Boolean) {
    validateFirstname(registerVM.firstname)
    validateLastname(registerVM.lastname)

    validateEmail(registerVM.email)
    validatePassword(registerVM.password, isFacebookRegister)
    validateConfirmPassword(registerVM.password, registerVM.confirmPassword, isFacebookRegister)
  }

  companion object {
    private const val MIN_CHAR_LENGTH_PASSWORD = 8
    private const val MAX_CHAR_LENGTH_PASSWORD = 15
    private const val MAX_CHAR_LENGTH = 128
    /**
     * The only public constant here; it is passed to dateManager.getCalendarFrom to set the age
     * cutoff.
     */
    const val MIN_AGE = 13
  }
}

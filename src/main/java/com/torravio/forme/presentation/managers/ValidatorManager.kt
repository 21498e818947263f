/*
 * Regex and character checks used by RegisterValidateManager. Each call compiles its pattern anew,
 * and the class holds no state.
 */
package com.torravio.forme.presentation.managers

import java.util.regex.Pattern

class ValidatorManager {

    fun isNameValid(name: String): Boolean {
        val pat =
            Pattern.compile("^[\\p{L} .'-]+$", Pattern.CASE_INSENSITIVE) //Works for @ ES (çñÇÑ)
        val mat = pat.matcher(name)
        return mat.matches()
    }

    fun isEmailValid(email: String): Boolean {
        val mEmailValidator =
            Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE)
        return mEmailValidator.matcher(email).matches()
    }

    fun containAlphanumeric(str: String): Boolean {
        var numericFound = false
        var alphaFound = false
        val length = str.length
        // Any character that is not a digit or an ASCII letter, such as a space, returns false at
        // once. "abc12345" passes; "abcdefgh" fails for lack of a digit.
        for (i in 0 until length) {
            val characterAsString = str[i].toString()
            if (Character.isDigit(str[i])) {
                numericFound = true
            } else if (characterAsString.matches("[a-zA-Z]*".toRegex())) {
                alphaFound = true
            } else {
                return false
            }
        }
        return numericFound && alphaFound
    }
}

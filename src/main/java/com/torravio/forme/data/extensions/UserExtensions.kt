/*
 * Converts user data between the data-layer models and the domain models in both directions. The
 * data-to-domain mappers replace each null field with an empty string, false or a
 * default-constructed object, so domain code receives non-null values. The domain-to-data mappers
 * copy fields unchanged. Both user mappers pass their nested address through the matching Address
 * overload below.
 */
package com.torravio.forme.data.extensions

import com.torravio.forme.data.model.user.Address
import com.torravio.forme.data.model.user.EditProfileRequest
import com.torravio.forme.data.model.user.UserDataResponse
import com.torravio.forme.domain.model.login.DateAt

/**
 * A missing birthDate becomes DateAt() and a missing address becomes an empty domain Address. For
 * example, a response carrying only email gives empty strings for every other text field and
 * isSocial false.
 */
fun UserDataResponse.map(): com.torravio.forme.domain.model.user.UserDataResponse =
    com.torravio.forme.domain.model.user.UserDataResponse(
        userId = userId ?: "",
        interaliaUserId = interaliaUserId ?: "",
        email = email ?: "",
        firstname = firstname ?: "",
        lastname = lastname ?: "",
        state = state ?: "",
        genre = genre ?: "",
        birthDate = birthDate?.map() ?: DateAt(),
        height = height ?: "",
        weight = weight ?: "",
        isSocial = isSocial ?: false,
        address = address?.map() ?: com.torravio.forme.domain.model.user.Address(),
        phone = phone ?: ""
    )

/**
 * Password fields and isPushEnabled pass through as they are, with no null defaults. The nested
 * address is converted by the domain-to-data Address mapper below.
 */
fun com.torravio.forme.domain.model.user.EditProfileRequest.map(): EditProfileRequest =
    EditProfileRequest(
        firstname = firstname,
        lastname = lastname,
        genre = genre,
        state = state,
        oldPassword = oldPassword,
        newPassword = newPassword,
        confirmPassword = confirmPassword,
        address = address.map(),
        phone = phone,
        isPushEnabled = isPushEnabled
    )

fun com.torravio.forme.domain.model.user.Address.map(): Address = Address(
    city = city,
    street = street,
    number = number,
    floor = floor,
    postalCode = postalCode
)

/**
 * Each null part becomes an empty string, so a partly filled address still maps to fully non-null
 * fields.
 */
fun Address.map(): com.torravio.forme.domain.model.user.Address =
    com.torravio.forme.domain.model.user.Address(
        city = city ?: "",
        street = street ?: "",
        number = number ?: "",
        floor = floor ?: "",
        postalCode = postalCode ?: ""
    )

/*
 * Maps configuration and history data from the data-layer models into domain models, and one
 * domain request body back into its data-layer form. Null strings become empty strings, and
 * missing nested objects become default domain instances, so those fields are never null
 * downstream. Other scalar values pass through unchanged. The response mapper hands each module to
 * the module mapper.
 */
package com.torravio.forme.data.extensions

import com.torravio.forme.domain.model.action.Action
import com.torravio.forme.domain.model.action.ActionData
import com.torravio.forme.domain.model.configuration.AppUrls
import com.torravio.forme.data.model.configuration.ConfigurationBody
import com.torravio.forme.domain.model.configuration.RadioData
import com.torravio.forme.domain.model.configuration.ConfigurationResponse
import com.torravio.forme.domain.model.configuration.ModuleData
import com.torravio.forme.domain.model.home.HistoryData
import com.torravio.forme.domain.model.layout.LayoutTypeMenu
import com.torravio.forme.domain.model.media.Media

/**
 * Arguments are passed by position, so their order must track the domain ModuleData constructor.
 * Nested action and radio data use their own mappers, with default instances when absent.
 */
fun com.torravio.forme.data.model.configuration.ModuleData.map(): ModuleData {
    return ModuleData(
        this.id.orEmpty(),
        this.terms.orEmpty(),
        this.advertisement.orEmpty(),
        this.menu.orEmpty(),
        this.action?.map() ?: ActionData(),
        this.data?.map() ?: RadioData(),
        this.active,
        this.type.orEmpty(),
        this.text.orEmpty(),
        this.image.orEmpty(),
        this.itemToShow.orEmpty(),
        this.showPincodesIcon
    )
}

/**
 * The first argument is always an empty string, whatever the source holds. The other four copy the
 * station, country and download fields, with null turned into empty.
 */
fun com.torravio.forme.data.model.configuration.RadioData.map(): RadioData {
    return RadioData(
        "",
        this.idStation.orEmpty(),
        this.country.orEmpty(),
        this.codeCountry.orEmpty(),
        this.urlDownload.orEmpty()
    )
}

/**
 * Runs the other way from its neighbours: a domain body becomes the data-layer body, and the three
 * tokens are copied as they are.
 */
fun com.torravio.forme.domain.model.configuration.ConfigurationBody.map() = ConfigurationBody(
    this.notificationToken,
    this.deviceToken,
    this.pushwooshToken
)

/**
 * A null module list becomes an empty list. A null appUrls becomes a default AppUrls.
 */
fun com.torravio.forme.data.model.configuration.ConfigurationResponse.map() = ConfigurationResponse(
    this.minVersion,
    this.androidStoreUrl.orEmpty(),
    this.updateVersionText.orEmpty(),
    this.limitPoisMap,
    this.appUrls?.map() ?: AppUrls(),
    this.modules?.map { it.map() } ?: emptyList(),
    this.defaultPagination,
    this.bubbles,
    this.scanEnabled,
    this.isReferralCodeActive
)

fun com.torravio.forme.data.model.configuration.AppUrls.map() = AppUrls(
    this.terms.orEmpty(),
    this.advertisement.orEmpty()
)

/**
 * A missing layout and an unrecognised layout string both end up as LayoutTypeMenu.Automatic.
 */
fun com.torravio.forme.data.model.home.HistoryData.map() = HistoryData(
    this.type,
    this.id.orEmpty(),
    this.media?.map() ?: Media(),
    this.actions?.map() ?: Action(),
    this.message.orEmpty(),
    this.time.orEmpty(),
    this.fullTicket,
    this.mediaUrlFullTicket.orEmpty(),
    this.important,
    this.title.orEmpty(),
    this.description.orEmpty(),
    this.legal.orEmpty(),
    layout?.toLayoutTypeMenu() ?: LayoutTypeMenu.Automatic
)

/**
 * Rebuilds a value-to-entry map on every call and looks this string up; a string matching no
 * entry's value yields Automatic. If two entries shared a value, associateBy would keep the later
 * one.
 */
fun String.toLayoutTypeMenu() =
    LayoutTypeMenu.values().associateBy { it.value }[this] ?: LayoutTypeMenu.Automatic

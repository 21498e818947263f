/*
 * Describes one module entry, nesting ActionData and RadioData that default through their
 * no-argument constructors.
 */
package com.torravio.forme.domain.model.configuration

import com.torravio.forme.domain.model.action.ActionData

/**
 * The first seven fields are read-only, while the last five are var; changing them also changes
 * equals and hashCode results.
 */
data class ModuleData(
        val id: String = "",
        val terms: String = "",
        val advertisement: String = "",
        val menu: String = "",
        val action: ActionData = ActionData(),
        val data: RadioData = RadioData(),
        val active: Boolean = false,
        var type: String = "",
        var text: String = "",
        var image: String = "",
        var itemToShow: String = "",
        var showPincodesIcon: Boolean = false
)

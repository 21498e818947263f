package com.torravio.forme.data.extensions

import com.torravio.forme.domain.model.rewards.BodyType
import com.torravio.forme.domain.model.rewards.DescriptionType
import com.torravio.forme.domain.model.rewards.TemplateType
import java.util.Locale

/**
 * Input is uppercased before lookup, so matches need upper-case enum values, and anything else
 * gets the default.
 */
fun String.toTemplateType() = TemplateType.values().associateBy { it.value }[this.toUpperCase(Locale.ROOT)] ?: TemplateType.FINISH_TEMPLATE
fun String.toBodyType() = BodyType.values().associateBy { it.value }[this.toUpperCase(Locale.ROOT)] ?: BodyType.SHOW_CODE
fun String.toDescriptionType() = DescriptionType.values().associateBy { it.value }[this.toUpperCase(Locale.ROOT)] ?: DescriptionType.DESCRIPTION_PLAIN_TYPE

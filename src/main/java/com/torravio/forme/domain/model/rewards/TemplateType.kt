/*
 * Two template kinds, each carrying a string value equal to its constant name.
 */
package com.torravio.forme.domain.model.rewards

enum class TemplateType(val value: String) {
    DETAIL_TEMPLATE("DETAIL_TEMPLATE"),
    FINISH_TEMPLATE("FINISH_TEMPLATE")
}

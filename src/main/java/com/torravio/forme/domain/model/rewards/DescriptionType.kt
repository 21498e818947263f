/*
 * Lists plain, rich and HTML description kinds; each value string repeats its own constant name.
 */
package com.torravio.forme.domain.model.rewards

enum class DescriptionType(val value: String) {
  DESCRIPTION_PLAIN_TYPE("DESCRIPTION_PLAIN_TYPE"),
  DESCRIPTION_RICH_TYPE("DESCRIPTION_RICH_TYPE"),
  DESCRIPTION_HTML_TYPE("DESCRIPTION_HTML_TYPE")
}

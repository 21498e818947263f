/*
 * Gathers reward string constants for templates, availability states, description kinds and body
 * kinds.
 */
package com.torravio.forme.domain.model.rewards

object RewardConstants {
  const val FINISH_TEMPLATE = "FINISH_TEMPLATE"
  const val DETAIL_TEMPLATE = "DETAIL_TEMPLATE"

  const val AVAILABLE = "AVAILABLE"
  const val INTERCHANGED = "INTERCHANGED"

  /**
   * These repeat the DescriptionType and BodyType value strings, so both places must change
   * together.
   */
  const val DESCRIPTION_PLAIN_TYPE = "DESCRIPTION_PLAIN_TYPE"
  const val DESCRIPTION_RICH_TYPE = "DESCRIPTION_RICH_TYPE"
  const val DESCRIPTION_HTML_TYPE = "DESCRIPTION_HTML_TYPE"

  const val IMG_BARCODE = "IMG_BARCODE"
  const val IMG_QR = "IMG_QR"
  const val SHOW_CODE = "SHOW_CODE"
  const val OPEN_SCANNER = "OPEN_SCANNER"
}

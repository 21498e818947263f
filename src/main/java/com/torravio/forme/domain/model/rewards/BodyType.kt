/*
 * Lists body display kinds; each value string equals its constant's name and RewardConstants'
 * matching string.
 */
package com.torravio.forme.domain.model.rewards

enum class BodyType(val value: String) {
  IMG_BARCODE("IMG_BARCODE"),
  IMG_QR("IMG_QR"),
  SHOW_CODE("SHOW_CODE"),
  OPEN_SCANNER("OPEN_SCANNER")
}

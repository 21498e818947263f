/*
 * Contract for callbacks that watch or share content by code or id.
 */
package com.torravio.forme.presentation.managers

interface LoyaltyView {
  fun watchGlup(code: String?)
  fun watchStreaming(id: String?)
  fun shareGlup(code: String?)
}

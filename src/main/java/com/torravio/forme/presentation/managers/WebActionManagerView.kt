/*
 * Callback contract that takes a URL and returns a Boolean.
 */
package com.torravio.forme.presentation.managers

interface WebActionManagerView {
  fun manage(url: String): Boolean
}

/*
 * Holds two string constants naming media kinds, "image" and "icon".
 */
package com.torravio.forme.data.model.media

object MediaType {
  const val IMAGE = "image"
  const val ICON = "icon"
}

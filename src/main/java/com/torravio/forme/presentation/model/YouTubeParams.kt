package com.torravio.forme.presentation.model

/**
 * A mutable holder for what the video screen needs; strings start null, length 0, flags false.
 */
class YouTubeParams {
  var id: String? = null
  var code: String? = null
  var title: String? = null
  var length: Int = 0
  var mediaUrl: String? = null
  var shareable: Boolean = false
  var streaming: Boolean = false
}

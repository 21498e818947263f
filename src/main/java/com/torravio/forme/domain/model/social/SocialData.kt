/*
 * Pairs a display title with a link string; neither has a default.
 */
package com.torravio.forme.domain.model.social

data class SocialData(
    val title: String,
    val link: String,
)

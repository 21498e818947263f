/*
 * A Twitter link and hashtag for sharing, both nullable.
 */
package com.galrevik.fm.mx.domain.model

data class ShareData(var twitter_link: String? = null,
                     var hashtag: String? = null)

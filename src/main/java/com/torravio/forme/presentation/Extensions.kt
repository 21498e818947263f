/*
 * Splits a URI's path into its last segment or into all of its segments.
 */
package com.torravio.forme.presentation

import java.net.URI

fun URI.lastPathSegment() = path.substring(path.lastIndexOf('/') + 1)

fun URI.paths(): List<String> {
    val split = path.split("/")
    // Drops the first element, which is the empty string before a leading slash, so "/a/b" gives
    // [a, b].
    return split.subList(1, split.size)
}

package com.torravio.forme.domain

/**
 * Domain helpers
 */
fun Boolean.toByte(): Byte = if (this) 1 else 0

/*
 * Immutable value holding one recognition hit's id, name and metadata.
 */
package com.torravio.irfragment.core

data class IrScanResult(val id: String, val name: String, val metaData: String)

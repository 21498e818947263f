// Stand-in for the Koin 1.0 API, which no registry serves: only the members this app calls.
package org.koin.core.parameter

/** Parameters handed to a definition when it is built; this app never passes any. */
class ParameterList

typealias ParameterDefinition = () -> ParameterList

fun emptyParameterDefinition(): ParameterDefinition = { ParameterList() }

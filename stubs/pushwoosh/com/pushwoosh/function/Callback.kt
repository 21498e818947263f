// Stand-in for the Pushwoosh 5 API, which no registry serves: only the members this app calls.
package com.pushwoosh.function

interface Callback<T, E : Exception> {
    fun process(result: Result<T, E>)
}

// Stand-in for the Koin 1.0 API, which no registry serves: only the members this app calls.
package org.koin.core.property

/** Properties given at start or set later, read back by key. */
class PropertyRegistry(properties: Map<String, Any>) {

    private val properties = HashMap(properties)

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> getProperty(key: String): T =
        (properties[key] ?: throw IllegalStateException("No property '$key'")) as T

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> getProperty(key: String, defaultValue: T): T = (properties[key] ?: defaultValue) as T

    @Synchronized
    fun setProperty(key: String, value: Any) {
        properties[key] = value
    }
}

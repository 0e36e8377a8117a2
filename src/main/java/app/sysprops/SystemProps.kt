/*
 * Reads a system property, returning null when a SecurityException blocks access.
 */
package app.sysprops

internal object SystemProps {

    private val processorCount: Int = Runtime.getRuntime().availableProcessors()

    fun getSystemProperty(key: String): String? =
        try { System.getProperty(key) } catch (e: SecurityException) { null }
}

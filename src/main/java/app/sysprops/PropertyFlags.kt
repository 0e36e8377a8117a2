/*
 * Reads a system property as Boolean; default applies only when unset or unreadable.
 */
package app.sysprops

internal object PropertyFlags {

    fun getBooleanProperty(key: String, default: Boolean): Boolean =
        SystemProps.getSystemProperty(key)?.toBoolean() ?: default

}

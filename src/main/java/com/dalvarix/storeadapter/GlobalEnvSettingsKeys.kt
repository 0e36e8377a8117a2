/*
 * Declares the single enabled query that GlobalEnvSettings receives as keys.
 */
package com.dalvarix.storeadapter

interface GlobalEnvSettingsKeys {
    fun isEnabled(): Boolean
}

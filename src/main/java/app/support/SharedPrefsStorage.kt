/*
 * Implements key-value storage on the app's private SharedPreferences file. The runtime type of
 * the default or the value picks the typed getter or setter, and Boolean, String, Int, Float and
 * Long are handled.
 */
package app.support

import android.content.Context
import android.content.SharedPreferences
import dalvarix.consumerapp.ConsumerApp

class SharedPrefsStorage : KeyValueStorage {
    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> get(key: String, defaultValue: T): T? {
        val preferences =  this.getPreferences()

        // A missing key returns null rather than the default, so the default mainly selects which
        // getter to use.
        if (!preferences.contains(key)) {
            return null
        }

        var data: Any? = null
        // A default of any other type leaves data null, so get returns null even for a stored key.
        when (defaultValue) {
            is Boolean -> data = preferences.getBoolean(key, defaultValue)
            is String -> data = preferences.getString(
                key,
                defaultValue
            ) as T
            is Int -> data = preferences.getInt(key, defaultValue)
            is Float -> data = preferences.getFloat(key, defaultValue)
            is Long -> data = preferences.getLong(key, defaultValue)
        }

        return data as T?
    }

    override fun <T : Any> put(key: String, value: T) {
        val editor = this.getPreferences().edit()

        // A value of any other type writes nothing, but the empty edit is still applied.
        if (value is Boolean)
            editor.putBoolean(key, value)
        else if (value is String)
            editor.putString(key, value)
        else if (value is Int)
            editor.putInt(key, value)
        else if (value is Float)
            editor.putFloat(key, value)
        else if (value is Long)
            editor.putLong(key, value)

        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply()
    }

    private fun getPreferences(): SharedPreferences {
        val mainContext = ConsumerApp.mainApplicationContext

        return mainContext.getSharedPreferences(ConsumerApp.sharedPreferencesName, Context.MODE_PRIVATE)
    }
}

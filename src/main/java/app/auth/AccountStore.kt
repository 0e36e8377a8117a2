/*
 * Stores a TokenInfo and a LoginInfo as Gson JSON in encrypted shared preferences and reads them
 * back. Each operation runs as a task on ConsumerApp.ioExecutor and reports through a callback
 * instead of returning a value. The token is kept in a preferences file named
 * CustomerConfig.deviceName, under a key with the same name. The login is kept in a file and key
 * both named CustomerConfig.appName, so save, load and clear must keep these name pairs matched.
 * Any exception is caught, turned into a false result for the callback, then reported through
 * StoreAdapter's logger.
 */
package app.auth

import android.content.Context
import android.util.Pair
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import com.google.gson.Gson
import com.dalvarix.storeadapter.StoreAdapter
import dalvarix.consumerapp.ConsumerApp
import dalvarix.consumerapp.CustomerConfig

object AccountStore {

    /**
     * Serializes the token and writes it. The callback gets true once the write is queued, or
     * false if any step throws.
     */
    @JvmStatic
    fun saveToken(tokenInfo: TokenInfo?, context: Context, callback: BooleanCallback<Boolean>) {

        ConsumerApp.ioExecutor.execute {
            try {
                val gson = Gson()
                val json = gson.toJson(tokenInfo)
                // Gets the alias of the AES-256-GCM master key in the Android keystore, creating
                // the key on first use. Every method here must use this same key to decrypt what
                // the others wrote.
                val masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)

                val sharedPreferences = EncryptedSharedPreferences.create(
                    CustomerConfig.deviceName,
                    masterKeyAlias,
                    context,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                )

                val sharedPrefsEditor = sharedPreferences.edit()
                // apply() updates the in-memory preferences at once and writes to disk
                // asynchronously, so true here does not mean the data has reached storage.
                sharedPrefsEditor.putString(CustomerConfig.deviceName, json).apply()
                callback.onResult(true)
            } catch (e: Exception) {
                e.printStackTrace()
                // The callback hears false before the exception is logged, so logging does not
                // hold up the result.
                callback.onResult(false)
                StoreAdapter.createLogger().reportException(e)
            }
        }
    }


    /**
     * Same flow as saveToken, but for the appName file and key. A null loginInfo is written as the
     * JSON text "null", which loadLogin later reads back as no login.
     */
    fun saveLogin(loginInfo: LoginInfo?, context: Context, callback: BooleanCallback<Boolean>) {

        ConsumerApp.ioExecutor.execute {
            try {

                val gson = Gson()
                val json = gson.toJson(loginInfo)
                val masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)

                val sharedPreferences = EncryptedSharedPreferences.create(
                    CustomerConfig.appName,
                    masterKeyAlias,
                    context,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                )

                val sharedPrefsEditor = sharedPreferences.edit()
                sharedPrefsEditor.putString(CustomerConfig.appName, json).apply()
                callback.onResult(true)
            } catch (e: Exception) {
                e.printStackTrace()
                callback.onResult(false)
                StoreAdapter.createLogger().reportException(e)
            }
        }

    }

    /**
     * Removes only the login entry; the token stored under deviceName stays in place.
     */
    fun clearLogin(context: Context, callback: BooleanCallback<Boolean>) {

        ConsumerApp.ioExecutor.execute {
            try {
                val masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)

                val sharedPreferences = EncryptedSharedPreferences.create(
                    CustomerConfig.appName,
                    masterKeyAlias,
                    context,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                )
                val sharedPrefsEditor = sharedPreferences.edit()
                sharedPrefsEditor.remove(CustomerConfig.appName).apply()
                callback.onResult(true)
            } catch (e: Exception) {
                e.printStackTrace()
                callback.onResult(false)
                StoreAdapter.createLogger().reportException(e)
            }
        }
    }

    /**
     * The callback gets (true, info) when a login is stored. It gets (false, null) when the login
     * is missing, null or unreadable.
     */
    @JvmStatic
    fun loadLogin(context: Context, callback: BooleanCallback<Pair<Boolean, LoginInfo?>>) {

        ConsumerApp.ioExecutor.execute {
            try {
                val masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)

                val sharedPreferences = EncryptedSharedPreferences.create(
                    CustomerConfig.appName,
                    masterKeyAlias,
                    context,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                )

                // The empty-string default makes a missing key, for example after clearLogin,
                // parse to null in Gson, so it reaches the false branch.
                val json: String? = sharedPreferences.getString(CustomerConfig.appName, "")
                val gson = Gson()

                val loginInfo = gson.fromJson(json, LoginInfo::class.java)

                if (loginInfo != null) {
                    callback.onResult(Pair(true, loginInfo))
                } else {
                    callback.onResult(Pair(false, null))
                }

            } catch (e: Exception) {
                e.printStackTrace()
                callback.onResult(Pair(false, null))
                StoreAdapter.createLogger().reportException(e)
            }
        }
    }

    /**
     * Token counterpart of loadLogin, reading the deviceName file and key, with the same result
     * pairs.
     */
    @JvmStatic
    fun loadToken(context: Context, callback: BooleanCallback<Pair<Boolean, TokenInfo?>>) {

        ConsumerApp.ioExecutor.execute {
            try {
                val masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)

                val sharedPreferences = EncryptedSharedPreferences.create(
                    CustomerConfig.deviceName,
                    masterKeyAlias,
                    context,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                )
                val json: String? =
                    sharedPreferences.getString(CustomerConfig.deviceName, "")
                val gson = Gson()
                // Stored text that is not valid TokenInfo JSON makes Gson throw, which lands in
                // the catch and yields (false, null).
                val tokenInfo = gson.fromJson(json, TokenInfo::class.java)

                if (tokenInfo != null) {
                    callback.onResult(Pair(true, tokenInfo))
                } else {
                    callback.onResult(Pair(false, null))
                }

            } catch (e: Exception) {
                e.printStackTrace()
                callback.onResult(Pair(false, null))
                StoreAdapter.createLogger().reportException(e)
            }

        }
    }
}

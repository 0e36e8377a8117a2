/*
 * Logs a function name and its parameters as JSON to the Android info log under the configured key
 * prefix.
 */
package app.support

import android.util.Log
import com.google.gson.Gson
import java.util.HashMap
import dalvarix.consumerapp.Constants
import dalvarix.consumerapp.CustomerConfig

class FunctionLogger {
    companion object FunctionLoggerCompanion {
        fun logCall(functionName: String, parameters: Map<out String?, String?>) {
            // Production builds return before any serialization, so logging costs nothing there.
            if (CustomerConfig.isProduction) {
                return;
            }

            val gson = Gson()
            // A map holding method to start becomes {"method":"start"}.
            val jsonParams = gson.toJson(parameters, HashMap::class.java)

            Log.i(
                Constants.keyPrefix,
                String.format("Function: %s, Parameters: %s", functionName, jsonParams)
            )
        }
    }
}

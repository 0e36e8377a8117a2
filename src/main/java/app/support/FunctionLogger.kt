package app.support

import android.util.Log
import b8.e_2
import java.util.HashMap
import dalvarix.consumerapp.Constants
import dalvarix.consumerapp.CustomerConfig

class FunctionLogger {
    companion object FunctionLoggerCompanion {
        fun logCall(functionName: String, parameters: HashMap<String, String>) {
            // When logging is disabled, this returns before any serialization or logging.
            if (CustomerConfig.isLoggingDisabled()) {
                return;
            }

            val gson = e_2()
            val jsonParams = gson.s(parameters, HashMap::class.java)

            // Info-level line tagged with the configured key prefix, e.g. "Function: Debouncer
            // debounce, Parameters: {...}".
            Log.i(
                Constants.getKeyPrefix(),
                String.format("Function: %s, Parameters: %s", functionName, jsonParams)
            )
        }
    }
}

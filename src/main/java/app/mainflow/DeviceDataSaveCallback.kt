package app.mainflow

import app.auth.BooleanCallback
import app.auth.TokenInfo
import dalvarix.consumerapp.MainActivity

class DeviceDataSaveCallback(private val activity: MainActivity, private val deviceData: TokenInfo) : BooleanCallback<Boolean> {

    override fun onResult(result: Boolean) {
        this.afterSave(result)
    }

    /**
     * A successful save only sets the activity's deviceData; the main URL loads regardless of the
     * result.
     */
    fun afterSave(result: Boolean) {
        if (result) {
            activity.deviceData = deviceData
        }
        activity.loadUserDataAndLoadMainUrl()
    }
}

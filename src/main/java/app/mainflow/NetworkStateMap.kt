package app.mainflow

/** Transport flags logged when the network capabilities change. */
class NetworkStateMap(usingCellular: Boolean, usingWifi: Boolean) :
    HashMap<String?, String?>() {
    /**
     * Values are stored as "true" or "false" strings for the logger.
     */
    init {
        this.put("usingCellular", usingCellular.toString())
        this.put("usingWifi", usingWifi.toString())
    }
}

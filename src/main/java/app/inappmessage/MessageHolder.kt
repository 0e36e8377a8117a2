package app.inappmessage

object MessageHolder : MessageCallback {

    /**
     * Only the latest message is kept; each onMessage overwrites it.
     */
    var message: InAppMessage? = null
        private set


    override fun onMessage(message: InAppMessage) {
        this.message = message
    }

    /**
     * Drops the kept message once it has been shown.
     */
    fun clear() {
        message = null
    }
}

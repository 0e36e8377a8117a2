/*
 * Receives each converted in-app message that InAppDisplay forwards to its delegate.
 */
package app.inappmessage

interface MessageCallback {
    fun onMessage(message: InAppMessage)
}

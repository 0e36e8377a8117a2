package app.inappmessage

import java.io.Serializable

/**
 * Every text field may be null; imageUrl and actionUrl default to null.
 */
class InAppMessage(val messageType: DisplayType, val title: String?, val body: String?, val imageUrl: String? = null, val actionUrl: String? = null) : Serializable

package app.inappmessage

import java.io.Serializable

/**
 * Every text field may be null; buttonText (the action button's label) and actionUrl default to
 * null.
 */
class InAppMessage(val messageType: DisplayType, val title: String?, val body: String?, val buttonText: String? = null, val actionUrl: String? = null) : Serializable

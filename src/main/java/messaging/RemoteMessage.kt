package messaging

/**
 * A push message as the app shows it: its data (deep_linking_url among others) and its
 * notification's title, body and image URL.
 */
class RemoteMessage(
    val data: Map<String, String>,
    val title: String?,
    val body: String?,
    val imageUrl: String?,
)

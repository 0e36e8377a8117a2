package events

/**
 * Posted on the default EventBus when the user asks to log in from a native screen; MainActivity
 * opens the page's login modal.
 */
class LoginClickedEvent

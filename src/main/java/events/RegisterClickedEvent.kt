package events

/**
 * Posted on the default EventBus when the user asks to register from a native screen; MainActivity
 * opens the page's register modal.
 */
class RegisterClickedEvent

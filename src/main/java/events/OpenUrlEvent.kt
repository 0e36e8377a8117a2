package events

/**
 * Posted on the default EventBus to have MainActivity load a URL of the shop.
 */
class OpenUrlEvent(val url: String)

package events

import app.token.TokenResult

/**
 * Posted on the default EventBus when the push service issues a new token, so MainActivity
 * registers the device with it.
 */
class DeviceTokenEvent(val token: TokenResult)

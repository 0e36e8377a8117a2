/*
 * Names the login analytics event, defaulting to "login_event" without a page name.
 */
package app.analytics.events

class LoginEvent : BaseAnalyticsEvent() {
    override fun getEventName(): String = getPageEventName() ?: "login_event"
}

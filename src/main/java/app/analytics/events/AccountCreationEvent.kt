/*
 * Names the account-creation analytics event, defaulting to "account_creation" when no page name
 * is set.
 */
package app.analytics.events

class AccountCreationEvent : BaseAnalyticsEvent() {
    override fun getEventName(): String = getPageEventName() ?: "account_creation"
}

/*
 * Two-way contract with the in-app display: the delegate receives converted messages, and
 * onDisplayClosed tells the display that its shown message has closed.
 */
package app.inappmessage

/**
 * The in-app display as StoreAdapter.createInAppDisplay hands it out: it takes the delegate that
 * receives each converted message, and is told when a shown message has closed.
 */
interface DisplayDelegateSetter {
    fun setDelegate(delegateProxy: MessageCallback)
    fun onDisplayClosed()
}

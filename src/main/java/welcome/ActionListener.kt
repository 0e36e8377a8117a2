/*
 * Single completion callback; it does not say which welcome button was pressed.
 */
package welcome

/**
 * Told when the welcome screen is done, whichever button finished it.
 */
interface ActionListener {
    fun onAction()
}

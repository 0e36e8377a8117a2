/*
 * Contract for tab-bar items, flags and config refresh; TabBarRepository implements it.
 */
package ui.tabbar

interface TabBarSource {
    fun refreshConfig()
    fun getItems(): List<TabBarItem>
    fun isEnabled(): Boolean
    fun isPreConsumerApp(): Boolean
}

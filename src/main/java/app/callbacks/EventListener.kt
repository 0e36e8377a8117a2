/*
 * Callback contract, told which tab bar item an event concerns.
 */
package app.callbacks

import ui.tabbar.TabBarItem

interface EventListener {
    fun onEvent(tabBarItem: TabBarItem)
}

/*
 * Holds two string keys, readable anywhere but settable only inside this object.
 */
package dalvarix.consumerapp

object Constants {
    var keyPrefix = "S4D_CONSUMER_APP_PRE"
        private set
    var welcomeScreenKey = "SHOW_WELCOME_SCREEN"
        private set
}

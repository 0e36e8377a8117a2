/*
 * Names three kinds of app link as plain enum constants.
 */
package dalvarix.consumerapp

enum class SupportedAppLinks {
    UNIVERSAL_LINKS_HOST, UNIVERSAL_LINKS_MAIN_APP_HOST, CUSTOM_PAYMENT_SCHEME
}

/*
 * Declares 18 action constants with no numeric codes, unlike its sibling enums; ordinal() and
 * valueOf(String) follow the declared order and exact names.
 */
package dalvarix.consumerapp.web_bridge.lib

enum class ReceiveActions {
    EMPTY,
    USERLOGGEDIN,
    SHOWLOADER,
    HIDELOADER,
    USERLOGGEDOUT,
    OPENAPPREVIEW,
    REMOVECOOKIE,
    REQUESTLOCATION,
    STARTEXTERNALLOGIN,
    SETBACKGROUNDCOLOR,
    OPENEXTERNALURL,
    LOGEVENT,
    HAPTICFEEDBACK,
    REFRESHPAYMENTREDIRECTSCHEME,
    ADDBADGE,
    CLEARBADGE,
    TOGGLENAVBAR,
    OPENAPPSETTINGS
}

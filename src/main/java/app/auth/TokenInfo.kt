/*
 * Token record saved and loaded by AccountStore. Its fields are @JvmField so Java reads them
 * directly, and nullable because Gson-loaded instances may lack values the constructor requires.
 */
package app.auth

import dalvarix.consumerapp.web_bridge.lib.TokenProvider

class TokenInfo {

    @JvmField
    var uniqueInstallationId: String?
    @JvmField
    var customerId: String?
    @JvmField
    var tokenProvider: TokenProvider? = null

    constructor(
        uniqueInstallationId: String,
        customerId: String?,
        tokenProvider: TokenProvider
    ) {
        this.uniqueInstallationId = uniqueInstallationId
        this.customerId = customerId
        this.tokenProvider = tokenProvider
    }


}

/*
 * Plain holder that AccountStore serializes with Gson. Gson also writes private fields, so session
 * is stored along with token and provider.
 */
package app.auth

import dalvarix.consumerapp.web_bridge.lib.LoginProvider

class LoginInfo {

    val loginProvider: LoginProvider
    private val session: String?

    val token: String?

    constructor(token: String?, loginProvider: LoginProvider, session: String?) {
        this.token = token
        this.loginProvider = loginProvider
        this.session = session
    }


}

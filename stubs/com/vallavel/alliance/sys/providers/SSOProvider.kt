// Stand-in for the SSO sign-in service: it answers from a background thread, as the service
// would, and grants no access tags, so the user's tags stay as they are.
package com.vallavel.alliance.sys.providers

import kotlin.concurrent.thread

object SSOProvider {
    fun loadAccessTags(callback: () -> Unit) {
        thread { callback() }
    }
}

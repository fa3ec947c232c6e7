// Stand-in for the store's billing: it answers unpaid, since nothing puts a purchase in but a
// test. It answers off the main thread, as the store would.
package com.vallavel.alliance.sys.providers.billing

import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

object UpdatePurchaseProvider {
    val purchases: MutableList<String> = CopyOnWriteArrayList()
    private val synced = CopyOnWriteArrayList<String>()

    /** Calls back with the purchases not yet synced. */
    fun getUnsyncedPurchases(callback: (List<String>) -> Unit) {
        thread { callback(purchases - synced.toSet()) }
    }

    fun syncPurchases() {
        synced.addAllAbsent(purchases)
    }
}

/*
 * Keeps two keyed registries: providers in insertion order, and deep-link handlers looked up by
 * key.
 */
package com.vallavel.alliance.sys.providers

import com.vallavel.alliance.sys.providers.interfaces.DeepLinkable
import com.vallavel.alliance.sys.providers.interfaces.ProviderBase

/**
 * Registry of the providers and of the deep-link handlers, each under its key.
 */
object ProviderManager {
    val providers = LinkedHashMap<String, ProviderBase>()
    private val deepLinkables = HashMap<String, DeepLinkable>()

    fun registerDeepLinkable(key: String, deepLinkable: DeepLinkable) {
        // Registering again under an existing key silently replaces the earlier handler.
        deepLinkables[key] = deepLinkable
    }

    /**
     * An unknown key gives null.
     */
    fun getDeepLinkable(key: String): DeepLinkable? = deepLinkables[key]

    fun addProviderWithKey(key: String, provider: ProviderBase) {
        // A repeated key keeps its original place in the iteration order but takes the new
        // provider.
        providers[key] = provider
    }
}

/*
 * Looks up named component configurations in a JSON asset through CoreModule's context, so
 * appContext must be set before the first lookup.
 */
package com.vallavel.alliance.sys.providers

import com.vallavel.alliance.sys.bootstrap.CoreModule
import org.json.JSONObject

/**
 * The app's component settings, read from assets/components.json.
 */
object ComponentProvider {
    /** Read once, on the first lookup: the assets don't change while the app runs. */
    private val components by lazy {
        // A missing or malformed file makes this initializer throw; Kotlin's lazy then runs it
        // again on the next access.
        JSONObject(CoreModule.appContext.assets.open("components.json").bufferedReader().use { it.readText() })
    }

    /**
     * A name that is absent, or whose value is not a JSON object, gives null rather than throwing.
     */
    fun releaseComponent(name: String): Component? = components.optJSONObject(name)?.let { Component(it) }
}

class Component(private val configuration: JSONObject) {
    /**
     * Gives null only for an absent key. A non-boolean value makes getBoolean throw JSONException,
     * though the strings "true" and "false" are accepted.
     */
    fun getBooleanConfiguration(key: String): Boolean? =
        if (configuration.has(key)) configuration.getBoolean(key) else null
}

package com.vallavel.alliance.sys.providers

import com.vallavel.alliance.sys.bootstrap.CoreModule
import org.json.JSONObject

/**
 * The app's component settings, read from assets/components.json.
 */
object ComponentProvider {
    fun releaseComponent(name: String): Component? {
        val json = CoreModule.appContext.assets.open("components.json").bufferedReader().use { it.readText() }
        return JSONObject(json).optJSONObject(name)?.let { Component(it) }
    }
}

class Component(private val configuration: JSONObject) {
    fun getBooleanConfiguration(key: String): Boolean? =
        if (configuration.has(key)) configuration.getBoolean(key) else null
}

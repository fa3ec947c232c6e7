/*
 * Builds one plain preference row for each registered provider that reports an SDK version.
 * Providers that are not VersionableProvider are skipped, so no such providers gives an empty
 * list. Rows follow ProviderManager's registration order, since its map is a LinkedHashMap.
 */
package com.vallavel.alliance.components.preference

import android.content.Context
import androidx.preference.Preference
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.interfaces.VersionableProvider

object PreferenceHelper {
    /**
     * A row per registered VersionableProvider: its name as title, its version as summary.
     */
    fun generateSDKVersions(context: Context): List<Preference> =
        ProviderManager.providers.values.filterIsInstance<VersionableProvider>().map { provider ->
            val (name, version) = provider.getVersionInformation()
            Preference(context).apply {
                title = name
                summary = version
            }
        }
}

/*
 * Shows a settings screen inflated from an XML resource, then fills a nested preference screen
 * with generated SDK version entries. Creation inflates the hierarchy before the lookup that needs
 * it, and activity creation later pads the list view.
 */
package com.vallavel.alliance.sys.debug.sdkinfo

import android.os.Bundle
import android.view.View
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import com.vallavel.alliance.components.preference.PreferenceHelper
import com.vallavel.alliance.core.R

/**
 * Preferences Fragment listing the SDK versions
 */
class SdkInfoPreferenceFragment : PreferenceFragmentCompat() {

    private var rootKey: String? = null

    companion object {
        /**
         * JvmStatic lets Java callers invoke create directly on the class.
         */
        @JvmStatic
        fun create(args: Bundle = Bundle()): SdkInfoPreferenceFragment =
            SdkInfoPreferenceFragment().apply { arguments = args }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        this.rootKey = rootKey
        setPreferencesFromResource(R.xml.sdk_preferences, rootKey)
        loadSdkInfo()
    }

    private fun loadSdkInfo() {
        // Nothing is added unless the key exists and resolves to a PreferenceScreen.
        preferenceScreen.findPreference<Preference>("sdk_version_preferences")?.let { prefScreen ->
            if (prefScreen is PreferenceScreen)
                // Context is null while the fragment is detached, and then no entries are added.
                context?.let {
                    PreferenceHelper.generateSDKVersions(it).forEach { prefScreen.addPreference(it) }
                }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // this will apply padding to all the preferences that are displayed
        val lv = view?.findViewById<View>(android.R.id.list)
        // These values are raw pixels, not dp.
        lv?.setPadding(10, 10, 10, 10)
    }
}

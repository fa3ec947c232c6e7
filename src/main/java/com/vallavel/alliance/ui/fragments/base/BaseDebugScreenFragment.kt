/*
 * A template for preference-based debug screens. Subclasses supply the XML resource id and two
 * hooks, and the base class calls the hooks in a fixed order.
 */
package com.vallavel.alliance.ui.fragments.base

import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat

/**
 * Base of the debug screens: loads the screen's preference XML, sets up its clickable rows once,
 * and reloads its dynamic rows each time it resumes.
 */
abstract class BaseDebugScreenFragment : PreferenceFragmentCompat() {
    abstract fun getPreferenceXmlResId(): Int

    abstract fun setupClickablePreferences()

    abstract fun reloadDynamicPreferences()

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(getPreferenceXmlResId(), rootKey)
        // This runs after the XML is inflated, so findPreference can find its rows. It is called
        // each time the preferences are created.
        setupClickablePreferences()
    }

    override fun onResume() {
        super.onResume()
        // This runs after super.onResume, so returning to the screen refreshes values that changed
        // while it was away.
        reloadDynamicPreferences()
    }
}

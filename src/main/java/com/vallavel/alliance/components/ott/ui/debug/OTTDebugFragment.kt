/*
 * Shows a debug preference screen with the subscriber ID, access tags and unsynced purchases, and
 * lets a tap copy, reload or sync them. reloadDynamicPreferences fills the summaries from
 * UserProvider and starts the purchase lookup. Purchase and tag reloads finish in callbacks that
 * post summary writes through runOnUiThread. These writes are skipped when the fragment has no
 * activity.
 */
package com.vallavel.alliance.components.ott.ui.debug

import android.os.Bundle
import androidx.preference.Preference
import com.vallavel.alliance.core.R
import com.vallavel.alliance.sys.providers.SSOProvider
import com.vallavel.alliance.sys.providers.billing.UpdatePurchaseProvider
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.util.android.ContextUtils
import com.vallavel.alliance.ui.fragments.base.BaseDebugScreenFragment

class OTTDebugFragment : BaseDebugScreenFragment() {
    override fun getPreferenceXmlResId(): Int = R.xml.cleeng_debug_preferences

    override fun setupClickablePreferences() {
        findPreference<Preference>(SUBSCRIBER_ID)?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            // Copies the current summary, or an empty string if there is none; returning false
            // leaves the click unhandled by this listener.
            ContextUtils.copyTextToClipboard(context, "Cleeng Subscriber ID", it.summary ?: "", true)
            false
        }

        findPreference<Preference>(TAGS)?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            ContextUtils.copyTextToClipboard(context, "Access Tags", it.summary ?: "", true)
            false
        }

        findPreference<Preference>(UNSYNCED_RELOAD)?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            // This placeholder stays until the purchase callback overwrites it.
            findPreference<Preference>(UNSYNCED)?.summary = "Loading..."
            // Passing true chains a network tag reload after the purchase list arrives.
            reloadUnsyncedPurchases(true)
            false
        }

        findPreference<Preference>(RESTORE)?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            UpdatePurchaseProvider.syncPurchases() // restore purchases
            false
        }

        // Captures the copy listener set above before replacing it; if this ran before the first
        // TAGS assignment, copyTags would be null and a tap would only reload.
        val copyTags = findPreference<Preference>(TAGS)?.onPreferenceClickListener
        findPreference<Preference>(TAGS)?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            copyTags?.onPreferenceClick(it)
            reloadAccessTagsFromNetwork()
            false
        }
    }

    override fun reloadDynamicPreferences() {
        findPreference<Preference>(SUBSCRIBER_ID)?.summary = UserProvider.getSubscriberId()
        findPreference<Preference>(TAGS)?.summary = UserProvider.getUser().accessTags.toString()
        reloadUnsyncedPurchases()
    }

    private fun reloadUnsyncedPurchases(reloadTags: Boolean = false) {
        UpdatePurchaseProvider.getUnsyncedPurchases { purchases ->
            findPreference<Preference>(UNSYNCED)?.let { pref ->
                activity?.runOnUiThread {
                    // An empty list shows "No Unsynced Purchases"; otherwise the list's toString
                    // is shown.
                    pref.summary = if (purchases.isNotEmpty()) "$purchases" else "No Unsynced Purchases"
                    if (reloadTags) {
                        reloadAccessTagsFromNetwork()
                    }
                }
            }
        }
    }

    private fun reloadAccessTagsFromNetwork() {
        SSOProvider.loadAccessTags {
            activity?.runOnUiThread {
                // Reads the tags again from UserProvider instead of using a callback value.
                findPreference<Preference>(TAGS)?.summary = UserProvider.getUser().accessTags.toString()
            }
        }
    }

    companion object {
        @JvmStatic
        fun create(args: Bundle = Bundle()) = OTTDebugFragment().apply {
            arguments = args
        }

        const val SUBSCRIBER_ID = "preference_cleeng_id"
        const val TAGS = "preference_cleeng_access_tags"
        const val RESTORE = "preference_cleeng_sync_purchases"
        const val UNSYNCED = "preference_cleeng_unsynced_purchases"
        const val UNSYNCED_RELOAD = "preference_cleeng_unsynced_purchases_reload"
    }
}

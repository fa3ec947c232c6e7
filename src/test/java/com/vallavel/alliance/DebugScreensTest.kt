/*
 * Robolectric tests of the OTT and SDK-info debug screens, driven through their preference rows.
 * Before each test, startCore runs and the shared User gets a subscriber and tags. Each test then
 * shows a fragment in a new activity and polls with waitFor, because some rows are filled from
 * background-thread callbacks. The User and UpdatePurchaseProvider's lists belong to the whole
 * process, so what one test sets stays in place for the others.
 */
package com.vallavel.alliance

import android.content.ClipboardManager
import androidx.preference.Preference
import com.vallavel.alliance.components.ott.ui.debug.OTTDebugFragment
import com.vallavel.alliance.sys.debug.sdkinfo.SdkInfoPreferenceFragment
import com.vallavel.alliance.sys.providers.billing.UpdatePurchaseProvider
import com.vallavel.alliance.sys.user.UserProvider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DebugScreensTest {
    /**
     * This is UserProvider's single User, so changes made here are exactly what the screens read.
     */
    private val user = UserProvider.getUser()
    /**
     * JUnit makes a new instance for each test method, so every test shows a fresh fragment.
     */
    private val ott = OTTDebugFragment.create()

    /**
     * The !! throws NullPointerException at once if the key is not on the screen.
     */
    private fun row(key: String) = ott.findPreference<Preference>(key)!!

    @Before
    fun signIn() {
        startCore()
        user.subscriberId = "sub-7"
        user.accessTags = listOf("gold", "silver")
    }

    @Test
    fun ottScreenShowsCopiesAndReloads() {
        show(ott)
        // UpdatePurchaseProvider answers on a background thread, so the unsynced row must be
        // polled before the other rows are read.
        waitFor { row(OTTDebugFragment.UNSYNCED).summary == "No Unsynced Purchases" }
        assertEquals("sub-7", row(OTTDebugFragment.SUBSCRIBER_ID).summary)
        // The tags are shown in List.toString form.
        assertEquals("[gold, silver]", row(OTTDebugFragment.TAGS).summary)

        // Clicking copies the row's value and shows a toast made of the label plus "copied".
        row(OTTDebugFragment.SUBSCRIBER_ID).performClick()
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager::class.java)!!
        assertEquals("sub-7", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("Cleeng Subscriber ID copied", ShadowToast.getTextOfLatestToast())

        user.accessTags = listOf("gold")
        row(OTTDebugFragment.UNSYNCED_RELOAD).performClick()
        // Right after the reload click, the row shows the interim text until the new callback
        // arrives.
        assertEquals("Loading...", row(OTTDebugFragment.UNSYNCED).summary)
        // The tags row takes the changed list only once loading finishes, so it is polled.
        waitFor { row(OTTDebugFragment.TAGS).summary == "[gold]" }
        assertEquals("No Unsynced Purchases", row(OTTDebugFragment.UNSYNCED).summary)

        user.accessTags = listOf("bronze")
        // Clicking the tags row also reloads the tags, which show after polling.
        row(OTTDebugFragment.TAGS).performClick()
        waitFor { row(OTTDebugFragment.TAGS).summary == "[bronze]" }
    }

    @Test
    fun purchasesShowUntilRestoreSyncsThem() {
        // The purchases list belongs to the whole process, and these entries stay unsynced until
        // Restore is clicked.
        UpdatePurchaseProvider.purchases += listOf("movie-1", "series-2")
        show(ott)
        waitFor { row(OTTDebugFragment.UNSYNCED).summary == "[movie-1, series-2]" }
        row(OTTDebugFragment.RESTORE).performClick()
        // Restore marks every current purchase as synced, and the reload asks again, so the list
        // comes back empty.
        row(OTTDebugFragment.UNSYNCED_RELOAD).performClick()
        waitFor { row(OTTDebugFragment.UNSYNCED).summary == "No Unsynced Purchases" }
    }

    @Test
    fun sdkInfoListsRegisteredVersions() {
        val sdkInfo = SdkInfoPreferenceFragment.create()
        show(sdkInfo)
        // single fails unless exactly one row has this title, which also catches a duplicate
        // registration.
        val firebase = rows(sdkInfo).single { it.title == "Firebase Auth" }
        assertEquals("21.1.0", firebase.summary)
    }
}

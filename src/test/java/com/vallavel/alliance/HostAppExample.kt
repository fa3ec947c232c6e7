/*
 * Runs the host app's flow and prints each screen instead of asserting. It starts up, signs in,
 * shows the OTT screen, and reloads and restores purchases. Then it lists the SDK info, passes
 * UserLoggedIn through the Firestore middleware, and opens the Firestore debug screen by its deep
 * link.
 */
package com.vallavel.alliance

import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.vallavel.alliance.components.ott.ui.debug.OTTDebugFragment
import com.vallavel.alliance.sdks.firebaseauth.FirebaseAuthProvider
import com.vallavel.alliance.sys.debug.sdkinfo.SdkInfoPreferenceFragment
import com.vallavel.alliance.sys.redux.actions.UserLoggedIn
import com.vallavel.alliance.sys.user.UserProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The host app's part: `mvn -q test -Dtest=HostAppExample` runs it and prints what each screen shows.
 * Its name keeps a plain `mvn test` from taking it for a test.
 */
@RunWith(RobolectricTestRunner::class)
class HostAppExample {
    /**
     * Prints a header, then each top-level row as "title: summary".
     */
    private fun print(screen: String, fragment: PreferenceFragmentCompat) {
        println("== $screen")
        rows(fragment).forEach { println("${it.title}: ${it.summary}") }
    }

    @Test
    fun run() {
        startCore()
        // As the host app's sign-in would.
        UserProvider.getUser().subscriberId = "sub-1001"
        UserProvider.getUser().accessTags = listOf("premium", "sports")

        val ott = OTTDebugFragment.create()
        val activity = show(ott)
        val unsynced = ott.findPreference<Preference>(OTTDebugFragment.UNSYNCED)!!
        // The unsynced row gets its first summary from a background callback, so the code waits
        // for it before printing.
        waitFor { unsynced.summary != null }
        print("OTT debug", ott)
        ott.findPreference<Preference>(OTTDebugFragment.UNSYNCED_RELOAD)!!.performClick()
        // This is printed immediately, so it shows the interim loading text before the new answer
        // arrives.
        println("Unsynced Purchases right after the click: ${unsynced.summary}")
        // Then it waits for the real answer to replace the interim text.
        waitFor { unsynced.summary != "Loading..." }
        print("OTT debug after Reload Unsynced Purchases", ott)
        ott.findPreference<Preference>(OTTDebugFragment.RESTORE)!!.performClick()
        print("OTT debug after Restore Purchases", ott)

        val sdkInfo = SdkInfoPreferenceFragment.create()
        show(sdkInfo)
        print("SDK info", sdkInfo)

        // Giving dispatch and getState leaves a function that takes next. The next given here
        // prints each action passed on after the middleware has run.
        val middleware = FirebaseAuthProvider.createFirestoreMiddleware<Nothing>()({}, { null })
        middleware { println("Middleware handed on $it") }(UserLoggedIn)

        println("== Firestore debug, opened by the firestoreInfo deep link")
        // The OTT screen's activity is reused to launch the debug screen.
        println(openFirestoreDebugScreen(activity))
    }
}

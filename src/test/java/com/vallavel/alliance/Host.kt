/*
 * Helpers that act as the host app: startup, showing fragments, polling the main looper, listing
 * preference rows and following the Firestore deep link. Robolectric runs queued main-thread work
 * only when it is told to, so each helper that expects a result idles the main looper itself.
 */
package com.vallavel.alliance

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceFragmentCompat
import com.vallavel.alliance.sdks.firebaseauth.FirebaseAuthProvider
import com.vallavel.alliance.sdks.firebaseauth.ui.debug.FirebaseDatastoreDebugScreenActivity
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.ProviderManager
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the host app does at its start: sets the context and starts Firebase, then lets the main thread run. */
fun startCore() {
    // This is assigned before init, so anything init reaches through CoreModule finds a context.
    CoreModule.appContext = RuntimeEnvironment.getApplication()
    FirebaseAuthProvider.init()
    // Runs whatever init posted to the main looper before the caller checks results.
    shadowOf(Looper.getMainLooper()).idle()
}

fun show(fragment: Fragment): FragmentActivity =
    Robolectric.buildActivity(FragmentActivity::class.java).setup().get().also {
        // commitNow adds the fragment synchronously, so its preferences exist when show returns.
        // The activity is returned so it can launch other screens.
        it.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    }

/** Runs the main thread until condition holds, for callbacks that come from other threads. */
fun waitFor(condition: () -> Boolean) {
    // There is a five-second deadline. Each round idles the looper, checks the condition, then
    // sleeps 10 ms. A condition that is already true returns without sleeping; one still false at
    // the deadline throws IllegalStateException.
    val end = System.currentTimeMillis() + 5000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
}

/**
 * Only top-level rows are listed; rows inside categories are not expanded.
 */
fun rows(fragment: PreferenceFragmentCompat) = fragment.preferenceScreen.let { screen ->
    (0 until screen.preferenceCount).map { screen.getPreference(it) }
}

/** Routes the "firestoreInfo" deep link from activity, starts the screen it asks for, and answers its text. */
fun openFirestoreDebugScreen(activity: Activity): String {
    ProviderManager.getDeepLinkable("firestoreInfo")!!.handleDeepLink(activity, Uri.parse("app://firestoreInfo"), Bundle())
    // The handler is expected to start an activity; nextStartedActivity captures the intent it
    // started.
    val intent = shadowOf(activity).nextStartedActivity
    // setup runs onCreate, which starts the read.
    val screen = Robolectric.buildActivity(FirebaseDatastoreDebugScreenActivity::class.java, intent).setup().get()
    // The activity's only view is its TextView, child 0 of android.R.id.content.
    val text = screen.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as TextView
    // The fallback text is not empty, so a null answer also ends the wait.
    waitFor { text.text.isNotEmpty() }
    return text.text.toString()
}

package com.vallavel.alliance

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceFragmentCompat
import com.vallavel.alliance.sdks.firebaseauth.FirebaseAuthProvider
import com.vallavel.alliance.sys.bootstrap.CoreModule
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the host app does at its start: sets the context and starts Firebase, then lets the main thread run. */
fun startCore() {
    CoreModule.appContext = RuntimeEnvironment.getApplication()
    FirebaseAuthProvider.init()
    shadowOf(Looper.getMainLooper()).idle()
}

fun show(fragment: Fragment): FragmentActivity =
    Robolectric.buildActivity(FragmentActivity::class.java).setup().get().also {
        it.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    }

/** Runs the main thread until condition holds, for callbacks that come from other threads. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
}

fun rows(fragment: PreferenceFragmentCompat) = fragment.preferenceScreen.let { screen ->
    (0 until screen.preferenceCount).map { screen.getPreference(it) }
}

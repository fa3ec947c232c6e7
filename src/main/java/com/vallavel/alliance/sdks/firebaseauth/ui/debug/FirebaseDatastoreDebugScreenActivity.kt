/*
 * A debug activity whose only view is one TextView, filled in when FirebaseAuthProvider.read
 * answers through its callback.
 */
package com.vallavel.alliance.sdks.firebaseauth.ui.debug

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import com.vallavel.alliance.sdks.firebaseauth.FirebaseAuthProvider

/**
 * Shows the user's Firestore document, a line per entry.
 */
class FirebaseDatastoreDebugScreenActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = TextView(this)
        // The view is set before the read starts, so the screen exists while the answer is
        // pending.
        setContentView(text)
        FirebaseAuthProvider.provider.read(object : FirebaseAuthProvider.FirebaseDataResult {
            override fun onData(map: Map<String, Any?>?) {
                // A null map shows the fallback text. An empty map gives an empty string. {uid=u1,
                // subscriberId=s} becomes "uid: u1\nsubscriberId: s".
                text.text = map?.entries?.joinToString("\n") { "${it.key}: ${it.value}" }
                    ?: "No data for this user"
            }
        })
    }
}

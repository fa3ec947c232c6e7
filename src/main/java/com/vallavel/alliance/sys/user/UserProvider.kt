/*
 * Owns the one shared User that the host app fills in, and builds the map stored as that user's
 * Firestore document.
 */
package com.vallavel.alliance.sys.user

import com.google.firebase.auth.FirebaseUser

object UserProvider {
    /**
     * One instance for the process; getUser hands out this object, so every caller sees the same
     * field changes.
     */
    private val user = User()

    fun getUser(): User = user

    fun getSubscriberId(): String? = user.subscriberId

    /**
     * The document written to Firestore for this user: uid, subscriberId when set, accessTags.
     */
    fun createFirestoreUser(firebaseUser: FirebaseUser): Map<String, Any> {
        val data = mutableMapOf<String, Any>("uid" to firebaseUser.uid)
        // A null subscriberId leaves the key out. For example, null with tags [a] gives {uid=…,
        // accessTags=[a]}.
        user.subscriberId?.let { data["subscriberId"] = it }
        data["accessTags"] = user.accessTags
        return data
    }
}

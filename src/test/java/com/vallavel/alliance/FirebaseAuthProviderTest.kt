/*
 * Tests FirebaseAuthProvider against in-memory FirebaseAuth and FirebaseFirestore. They cover its
 * deep-link registration, its sign-in at init, read, and the middleware that writes the user's
 * document on chosen actions. Every test starts through startCore with a known subscriber and
 * tags. Writes are checked by reading the stored document straight from Firestore. The signed-in
 * user and the documents last for the whole process, so tests that change provider fields restore
 * them in finally blocks.
 */
package com.vallavel.alliance

import android.app.Activity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.vallavel.alliance.core.R
import com.vallavel.alliance.sdks.firebaseauth.FirebaseAuthProvider
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.redux.actions.ApplicationOnResume
import com.vallavel.alliance.sys.redux.actions.LoyaltyIdUpdated
import com.vallavel.alliance.sys.redux.actions.UserLoggedIn
import com.vallavel.alliance.sys.redux.actions.UserLoggedOut
import com.vallavel.alliance.sys.user.UserProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.rekotlin.Action
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FirebaseAuthProviderTest {
    private val user = UserProvider.getUser()
    /**
     * This is a getter, so each use reads whatever FirebaseAuthProvider.provider holds at that
     * moment.
     */
    private val provider get() = FirebaseAuthProvider.provider

    @Before
    fun signIn() {
        startCore()
        user.subscriberId = "sub-1"
        user.accessTags = listOf("a", "b")
    }

    private fun storedSubscriberId(): Any? {
        val collection = CoreModule.appContext.getString(R.string.ORACLE_FIRESTORE_COLLECTION)
        // The document is keyed by the provider user's uid, inside the collection named by a
        // string resource.
        val document = FirebaseFirestore.getInstance().collection(collection).document(provider.firebaseUser!!.uid)
        // The task is already complete here, so result is read without waiting. The !! fails if
        // nothing was ever written for this uid.
        return document.get().result.data!!["subscriberId"]
    }

    /** Passes action through the middleware, answering what it handed on. */
    private fun dispatch(action: Action): List<Action> {
        val handedOn = mutableListOf<Action>()
        // The middleware is curried as ReKotlin's is: first dispatch and getState (a no-op and a
        // null state), then next, then the action. The next function records what it receives.
        FirebaseAuthProvider.createFirestoreMiddleware<Nothing>()({}, { null })({ handedOn += it })(action)
        return handedOn
    }

    private fun read(): Map<String, Any?>? {
        val answers = mutableListOf<Map<String, Any?>?>()
        provider.read(object : FirebaseAuthProvider.FirebaseDataResult {
            override fun onData(map: Map<String, Any?>?) {
                answers += map
            }
        })
        // The answer may come later, so it is polled. single then also fails if onData was called
        // more than once.
        waitFor { answers.isNotEmpty() }
        return answers.single()
    }

    @Test
    fun initRegistersAndUpsertsTheSignedInUser() {
        // init registers the provider itself as the handler for the firestoreInfo key.
        assertSame(provider, ProviderManager.getDeepLinkable("firestoreInfo"))
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        assertEquals(uid, provider.firebaseUser!!.uid)
        // A second init loads a missing user again, reusing the signed-in one.
        provider.firebaseUser = null
        // The changed value must reach the stored document, which shows that the repeated init
        // writes it too.
        user.subscriberId = "sub-3"
        startCore()
        // An unchanged uid shows that the existing FirebaseAuth user was reused; a new anonymous
        // sign-in would give a fresh UUID.
        assertEquals(uid, provider.firebaseUser!!.uid)
        assertEquals("sub-3", storedSubscriberId())
    }

    @Test
    fun readAnswersTheUsersDocument() {
        dispatch(UserLoggedIn)
        // UserLoggedIn makes the middleware write the document, and read then returns it whole.
        assertEquals(mapOf("uid" to provider.firebaseUser!!.uid, "subscriberId" to "sub-1", "accessTags" to listOf("a", "b")), read())
    }

    @Test
    fun middlewareUpsertsOnListedActionsAndHandsThemOn() {
        for (action in listOf(UserLoggedIn, UserLoggedOut, ApplicationOnResume)) {
            // Each action's toString, such as UserLoggedIn, becomes the subscriber id, so the
            // stored value shows which dispatch wrote it.
            user.subscriberId = "$action"
            // Each action must be passed on unchanged, exactly once.
            assertEquals(listOf(action), dispatch(action))
            assertEquals("$action", storedSubscriberId())
        }
    }

    @Test
    fun unlistedActionIsHandedOnWithoutUpsert() {
        dispatch(UserLoggedIn)
        user.subscriberId = "loyalty"
        // LoyaltyIdUpdated is not a write trigger, so it passes through while the document keeps
        // sub-1 from the first dispatch.
        assertEquals(listOf(LoyaltyIdUpdated(null)), dispatch(LoyaltyIdUpdated(null)))
        assertEquals("sub-1", storedSubscriberId())
    }

    @Test
    fun nothingIsWrittenWhileContentIsNotGranted() {
        dispatch(UserLoggedIn)
        // With contentGranted false the write must be skipped. The finally block puts it back,
        // because the provider is shared by the later tests.
        provider.contentGranted = false
        try {
            user.subscriberId = "not granted"
            dispatch(UserLoggedIn)
        } finally {
            provider.contentGranted = true
        }
        assertEquals("sub-1", storedSubscriberId())
    }

    @Test
    fun deepLinkShowsTheUsersDocument() {
        dispatch(UserLoggedIn)
        // The expected text lists the document's entries in insertion order, one per line, as the
        // debug activity joins them.
        assertEquals("uid: ${provider.firebaseUser!!.uid}\nsubscriberId: sub-1\naccessTags: [a, b]", openFirestoreDebugScreen(Robolectric.buildActivity(Activity::class.java).setup().get()))
    }

    @Test
    fun withoutUserReadAnswersNull() {
        val signedIn = provider.firebaseUser
        // With no user, read answers null and the screen shows its fallback text. The previous
        // user is restored afterwards.
        provider.firebaseUser = null
        try {
            assertNull(read())
            assertEquals("No data for this user", openFirestoreDebugScreen(Robolectric.buildActivity(Activity::class.java).setup().get()))
        } finally {
            provider.firebaseUser = signedIn
        }
    }
}

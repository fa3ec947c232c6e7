package com.vallavel.alliance.sdks.firebaseauth

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.vallavel.alliance.core.R
import com.vallavel.alliance.sdks.firebaseauth.ui.debug.FirebaseDatastoreDebugScreenActivity
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.ResourceProvider
import com.vallavel.alliance.sys.providers.interfaces.DeepLinkable
import com.vallavel.alliance.sys.providers.interfaces.IDebugLauncher
import com.vallavel.alliance.sys.providers.interfaces.ProviderBase
import com.vallavel.alliance.sys.providers.interfaces.VersionableProvider
import com.vallavel.alliance.sys.redux.actions.ApplicationOnResume
import com.vallavel.alliance.sys.redux.actions.UserLoggedIn
import com.vallavel.alliance.sys.redux.actions.UserLoggedOut
import com.vallavel.alliance.sys.user.UserProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import org.rekotlin.Action
import org.rekotlin.StateType
import timber.log.Timber

/**
 * Singleton held in the companion's provider and created only through init, hence the private
 * constructor.
 */
class FirebaseAuthProvider private constructor(c: Context) :
    ProviderBase,
    IDebugLauncher,
    VersionableProvider,
    DeepLinkable {

    // region Providers
    val mContext: Context = c.applicationContext
    val auth: FirebaseAuth = FirebaseAuth.getInstance()
    val db: FirebaseFirestore = Firebase.firestore
    // endregion

    // region Variables
    var firebaseUser: FirebaseUser? = null
    /**
     * Data is sent only while this stays true and the remote flag checked in shouldSendData is
     * also true.
     */
    var contentGranted = true
    // endregion

    init {
        // Must stay below the auth and db declarations: initializers run in textual order and
        // loadFirebaseUser reads auth.
        initialize()
    }

    // region Implementations
    interface FirebaseDataResult {
        fun onData(map: Map<String, Any?>?)
    }
    // endregion

    private fun shouldSendData(): Boolean {
        if (contentGranted) {
            // A missing firebase_init component or a missing flag counts as false, so nothing is
            // sent by default.
            val firebaseComponent = ComponentProvider.releaseComponent("firebase_init")
            if (firebaseComponent?.getBooleanConfiguration(
                    "send_user_data_to_oracle"
                ) == true
            ) {
                return true
            } else {
                return false
            }
        } else {
            return false
        }
    }

    // region Initial Logic
    /**
     * Initializer function that loads the Firebase user
     *
     * @return void
     */
    private fun initialize() {
        Timber.v("Initializing Firebase Auth and Datastore")

        // load firebase user after init
        loadFirebaseUser()
    }
    // endregion

    // region Auth Logic
    /**
     * Setter function used to load firebase user, or signed in anonymously
     *
     * @return void
     */
    private fun loadFirebaseUser() {
        Timber.v("Loading firebase user for auth")

        // only load when data may be sent and no user is stored yet
        if (shouldSendData() && firebaseUser == null) {
            // check if the firebase user is internal to their store
            val currentUser = auth.currentUser

            // if we have a user, store internally
            if (currentUser != null) {
                Timber.v("Firebase user exists and was retrieved")
                // An existing signed-in user is reused, so no new anonymous account is created per
                // launch.
                setUser(currentUser)
            } else {
                // set users anonymously and write to datastore
                auth.signInAnonymously().addOnSuccessListener {
                    Timber.v("Created firebase user")

                    // upsert the user to our datastore
                    setUser(it.user)
                }
            }
        }
    }

    /**
     * Setter function that stores the user on the main thread and upserts its data
     *
     * @param user
     *
     * @return void
     */
    private fun setUser(user: FirebaseUser?) {
        // run our set user code on main thread
        Handler(Looper.getMainLooper()).post {
            // log debug confirmation of our user and store locally
            Timber.v("Firebase User Retrieved! ${user?.uid}")
            firebaseUser = user

            // upsert the user's data
            upsert()
        }
    }
    // endregion

    // region Database Logic
    /**
     * Upsert function that will take our user and write it to our Firestore database
     *
     * @return void
     */
    internal fun upsert() {
        // Rechecked here because the middleware calls upsert on its own, outside loadFirebaseUser.
        if (!shouldSendData()) return

        // confirm we have a user, and if not exit early to prevent upsert process
        firebaseUser?.let { fbUser ->
            Timber.v("Updating Auth User Data")

            val firestoreUser: Map<String, Any> = UserProvider.createFirestoreUser(fbUser)

            val defaultCollectionKey = ResourceProvider.getString(R.string.ORACLE_FIRESTORE_COLLECTION)
            // One document per uid; set() without merge options replaces the whole document on
            // every write.
            db.collection(defaultCollectionKey)
                .document(fbUser.uid)
                .set(firestoreUser)
                .addOnSuccessListener {
                    Timber.i("Wrote to Firestore with uid ${fbUser.uid}.")
                }
                .addOnFailureListener {
                    Timber.w(
                        "Failed to write to Firestore with uid ${fbUser.uid}."
                    )
                }
        } ?: run {
            Timber.w("Attempted to write to Firestore, but Firebase User is NULL")
        }
    }

    /**
     * Read the data entry from Firestore and respond with the dictionary contents
     *
     * @return void
     */
    fun read(firebaseDataResult: FirebaseDataResult) {
        // confirm we have a user, and if not exit early to prevent read process
        firebaseUser?.let {
            Timber.v("Retrieving Auth User Data")

            val defaultCollectionKey = ResourceProvider.getString(R.string.ORACLE_FIRESTORE_COLLECTION)
            db.collection(defaultCollectionKey)
                .document(it.uid)
                .get()
                .addOnSuccessListener {
                    firebaseDataResult.onData(it.data)
                }
                .addOnFailureListener {
                    firebaseDataResult.onData(null)
                }
        } ?: run {
            Timber.w("Attempted to read from Firestore, but Firebase User is NULL")
            // The callback always receives an answer, with null when there is no user.
            firebaseDataResult.onData(null)
        }
    }
    // endregion

    // region - Deeplinkable
    override fun handleDeepLink(context: Context?, uri: Uri, args: Bundle) {
        // Every link routed here opens the debug screen; uri and args are not read.
        loadDebugScreen(context)
    }
    // endregion

    // region - IDebugLauncher
    override fun loadDebugScreen(context: Context?) {
        context?.startActivity(Intent(context, FirebaseDatastoreDebugScreenActivity::class.java))
    }
    // endregion

    // region - Version
    override fun getVersionInformation(): Pair<String, String> {
        // Fixed text, not read from the Firebase library at runtime.
        return Pair("Firebase Auth", "21.1.0")
    }
    // endregion

    // region - Instance Manager
    companion object {
        lateinit var provider: FirebaseAuthProvider

        /**
         * ReKotlin middleware: dispatch and state are unused. Each listed action triggers an
         * upsert before the action moves on; before init, actions are only forwarded.
         */
        fun <State : StateType> createFirestoreMiddleware() =
            { _: (Action) -> Unit, _: () -> State? ->
                { next: (Action) -> Unit ->
                    { action: Action ->
                        // Check if we have an existing instance
                        if (::provider.isInitialized) {
                            when (action) {
                                // write the user when logged in, logged out,
                                // or when the application resumes
                                is UserLoggedIn -> provider.upsert()
                                is UserLoggedOut -> provider.upsert()
                                is ApplicationOnResume -> provider.upsert()
                            }
                        }

                        // pass the action on to the next middleware
                        next(action)
                    }
                }
            }

        @JvmStatic
        fun init(context: Context = CoreModule.appContext) {
            // Only the first call builds and registers the provider; later calls ignore context
            // and only retry loading the user.
            if (!::provider.isInitialized) {
                provider = FirebaseAuthProvider(context.applicationContext)
                // Registered under these keys so deep links and provider lookups can find this
                // instance.
                ProviderManager.registerDeepLinkable("firestoreInfo", provider)
                ProviderManager.addProviderWithKey("firebase_datastore", provider)
            } else {
                provider.loadFirebaseUser()
            }
        }
    }
    // endregion
}

// Stand-in for Cloud Firestore, a database server that is not served here: collections of
// documents kept in memory.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.ConcurrentHashMap

class FirebaseFirestore private constructor() {
    private val collections = ConcurrentHashMap<String, MutableMap<String, Map<String, Any>>>()

    fun collection(path: String) = CollectionReference(collections.getOrPut(path) { ConcurrentHashMap() })

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = instance
    }
}

class CollectionReference internal constructor(private val documents: MutableMap<String, Map<String, Any>>) {
    fun document(id: String) = DocumentReference(documents, id)
}

class DocumentReference internal constructor(
    private val documents: MutableMap<String, Map<String, Any>>,
    private val id: String
) {
    /** Replaces the whole document. */
    fun set(data: Map<String, Any>): Task<Void> {
        documents[id] = data.toMap()
        // Completes at once, unlike the real set, whose task finishes asynchronously.
        return Tasks.forResult(null)
    }

    /**
     * Also already complete, unlike the real get, which finishes asynchronously.
     */
    fun get(): Task<DocumentSnapshot> = Tasks.forResult(DocumentSnapshot(documents[id]))
}

class DocumentSnapshot internal constructor(val data: Map<String, Any>?)

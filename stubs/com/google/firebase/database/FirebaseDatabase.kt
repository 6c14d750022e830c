// Stand-in for Firebase Realtime Database (firebase-database is not served): the server is not
// rebuilt; each database keeps the values written to it in memory, as a tree of maps.
package com.google.firebase.database

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase

class FirebaseDatabase internal constructor() {
    private val root = HashMap<String, Any?>()

    fun getReference(path: String): DatabaseReference = DatabaseReference(this, segments(path))

    /** Replaces the whole child at [path] with [value]; null removes it. */
    internal fun write(path: List<String>, value: Any?) {
        synchronized(root) {
            var node = root
            for (key in path.dropLast(1)) {
                @Suppress("UNCHECKED_CAST")
                node = node[key] as? HashMap<String, Any?>
                    ?: HashMap<String, Any?>().also { node[key] = it }
            }
            if (value == null) node.remove(path.last()) else node[path.last()] = value
        }
    }
}

class DatabaseReference internal constructor(
    private val database: FirebaseDatabase,
    private val path: List<String>
) {
    fun child(pathString: String): DatabaseReference =
        DatabaseReference(database, path + segments(pathString))

    fun setValue(value: Any?): Task<Void> {
        database.write(path, value)
        return Tasks.forResult(null)
    }
}

private fun segments(path: String) = path.split('/').filter { it.isNotEmpty() }

private val databases = HashMap<String, FirebaseDatabase>()

/** The default database. */
val Firebase.database: FirebaseDatabase
    get() = database("")

/** The database at [url]. */
fun Firebase.database(url: String): FirebaseDatabase =
    synchronized(databases) { databases.getOrPut(url) { FirebaseDatabase() } }

/*
 * Opens, once per user, a FinalDb over a chat store kept under the app's files directory, and
 * passes it to caller code. Each execute call first runs tryCreateDBInstance. Under a lock on this
 * helper, it looks for the store in one of two layouts: the current one, with the MD5 of the app
 * key as folder name, or an older one that uses the raw key. When only the older store exists, it
 * is copied into the current layout. The database is then opened and two columns, each with an
 * index, are added. Callbacks run through AsyncRunner.runSafely, and only once db is non-null.
 */
package com.dratevan.dev.rongcould

import com.dratevan.dev.App
import com.dratevan.dev.contextutil.AsyncRunner
import com.dratevan.dev.util.StringUtil
import net.tsz.afinal.FinalDb
import java.io.File

/**
 * RongCloud：聊天记录缓存辅助工具
 */
class RCDBHelper(val userId: Int) {
    var db: FinalDb? = null

    private fun tryCreateDBInstance() {
        // The lock is this helper, so concurrent execute calls on one instance open the database
        // at most once.
        synchronized(this) {
            if (null === db) {
                val userKey = RCHelper.getAppKey()
                val _oldRCPath = App.getInstance().filesDir.absolutePath + "/" + userKey + "/" + userId + "/storage"
                val _rcPath = App.getInstance().filesDir.absolutePath + "/" + StringUtil.md5(userKey) + "/" + userId
                val _oldRCDB = File(_oldRCPath)
                // This file name matches what FinalDb.create gets at 39: the folder _rcPath and
                // the name userId.
                val _rcDB = File(_rcPath + "/" + userId)

                // Without either storage file, db stays null, so execute returns null and the
                // check runs again on the next call.
                if (_oldRCDB.exists() || _rcDB.exists()) {
                    if (!_rcDB.exists()) {
                        // This runs only while the new file is absent, so the copy happens once.
                        // The old file is left in place.
                        _oldRCDB.copyTo(_rcDB)
                    }
                    createDBInstance(_rcPath)
                }
            }
        }
    }

    private fun createDBInstance(path: String) {
        // If create throws, db keeps its null value and the next execute tries again.
        try {
            db = FinalDb.create(App.getInstance(), path, userId.toString())
        } catch (e: Exception) {
            println(e.message)
            return
        }

        // The two pairs sit in separate try blocks, so a failure in the first pair does not stop
        // the second. Within a pair, a failed ALTER skips its CREATE INDEX.
        try {
            db?.a("ALTER TABLE RCT_MESSAGE ADD COLUMN ln_hash_id VARCHAR(32)")
            db?.a("CREATE INDEX ln_hash_id_index ON RCT_MESSAGE (ln_hash_id)")
        } catch (e: Exception) {
        }

        try {
            db?.a("ALTER TABLE RCT_MESSAGE ADD COLUMN remote_id VARCHAR(32)")
            db?.a("CREATE INDEX ln_remote_id_index ON RCT_MESSAGE (remote_id)")
        } catch (e: Exception) {
        }
    }

    fun <T> execute(executor: RCDBExecutor<T>): T? = execute { db: FinalDb -> executor.execute(db) }

    /**
     * Returns null when no database could be opened, because the db?.let body is skipped.
     */
    fun <T> execute(executor: (FinalDb) -> T?): T? {
        tryCreateDBInstance()
        return AsyncRunner.runSafely {
            db?.let {
                executor.invoke(it)
            }
        }
    }
}

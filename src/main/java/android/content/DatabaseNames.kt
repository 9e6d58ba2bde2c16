package android.content

import android.app.Application

/** Names a database file for the running process, so that two processes never share one file. */
object DatabaseNames {
    @JvmStatic
    fun forProcess(name: String, context: Context): String {
        val process = Application.getProcessName() ?: context.packageName
        return if (process == context.packageName) "$name.db" else "${process.substringAfter(':')}_$name.db"
    }
}

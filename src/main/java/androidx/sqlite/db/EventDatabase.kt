/*
 * Keeps the Room database of events as one process-wide instance and hands out its DAO; the file
 * name comes from DatabaseNames.forProcess with the application context.
 */
package androidx.sqlite.db

import android.content.Context
import android.content.i1
import android.content.DatabaseNames
import android.content.EventDao

import androidx.room.Room
import androidx.room.RoomDatabase

abstract class EventDatabase : RoomDatabase() {
    abstract fun getDao(): EventDao

    companion object {
        private lateinit var instance: EventDatabase

        // Builds the database once, on first use, and hands out its DAO.
        @Synchronized
        fun obtainDao(context: Context): EventDao {
            // The check runs under the companion's lock, so concurrent first calls build only one
            // database; contexts passed on later calls are ignored.
            if (!::instance.isInitialized) {
                instance = Room.databaseBuilder(
                    context.applicationContext,
                    EventDatabase::class.java,
                    DatabaseNames.forProcess(
                        i1.a(byteArrayOf(), byteArrayOf()),
                        context.applicationContext
                    )
                ).build()
            }
            return instance.getDao()
        }
    }
}

package android.content

/** The DAO type of the database `androidx.sqlite.db.T`: the [EventDao]. */
interface s1 : EventDao

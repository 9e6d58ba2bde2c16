package android.content

/** The DAO type of the database `androidx.sqlite.db.EventDatabase`: the [EventDao]. */
interface s1 : EventDao

/*
 * Storage operations for Event records, including batch fetch by synced flag and counts, which an
 * implementation supplies.
 */
package android.content

/**
 * The [Event] access object.
 */
interface EventDao {

    fun count(): Int

    fun fetchBatch(limit: Int, synced: Boolean): List<Event>

    fun updateAll(entities: List<Event>)

    fun insertAll(entities: List<Event>)

    fun remove(entity: Event)

    fun update(entity: Event)

    fun insert(entity: Event)


    fun countPending(): Int

    fun countSent(): Int
}

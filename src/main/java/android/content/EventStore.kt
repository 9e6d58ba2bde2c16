package android.content

import androidx.sqlite.db.EventDatabase
import com.android.content.log.LogUtil
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONArray
import org.json.JSONObject

/** The events kept in the [EventDatabase]: unsynced ones wait for upload; synced ones are sent or held back. */
class EntityCache private constructor() {
    private val dao: EventDao
        get() = EventDatabase.obtainDao(AppContext.application)

    fun insertEntity(event: Event) = dao.insert(event)

    fun saveEntity(event: Event) = dao.update(event)

    fun updateEntity(event: Event, synced: Boolean) {
        event.synced = synced
        dao.update(event)
    }

    fun pending(limit: Int): List<Event> = dao.fetchBatch(limit, false)

    fun markSynced(events: List<Event>) = dao.updateAll(events.onEach { it.synced = true })

    /** Drops the synced events: those sent, and those held back by a process that has ended. */
    fun clearAll() {
        while (true) {
            val synced = dao.fetchBatch(BATCH, true)
            if (synced.isEmpty()) return
            synced.forEach { dao.remove(it) }
        }
    }

    companion object {
        const val BATCH = 50
        val instance = EntityCache()
    }
}

object EventStore {
    fun instanceEntities(event: Event) = EntityCache.instance.insertEntity(event)
}

/** Sends the waiting events to the tracking server; what the server refuses stays for the next try. */
object TrackUploadRetry {
    private val lock = Mutex()

    suspend fun doTrackUpload(@PriorityLevel priority: Int) {
        if (!TrackUploadScheduler.enabled) return
        lock.withLock {
            while (true) {
                val events = EntityCache.instance.pending(EntityCache.BATCH)
                if (events.isEmpty()) return
                val data = JSONArray()
                events.forEach { data.put(JSONObject(it.payload ?: "{}")) }
                try {
                    DeviceReportApi.uploadData(data, false).execute().use { ListResponseConverter.create(it, events) }
                } catch (e: Exception) {
                    LogUtil.w("TrackUpload", "upload of ${events.size} events (priority $priority) failed: $e")
                    return
                }
                EntityCache.instance.markSynced(events)
            }
        }
    }
}

/** Runs the uploads while the network is up, and once at start for the events left from before. */
object TrackUploadScheduler {
    @Volatile
    var enabled = false
        private set

    fun setEnabled(enable: Boolean) {
        enabled = enable
        if (enable) restoreState()
    }

    fun restoreState() {
        AppScope.launch { TrackUploadRetry.doTrackUpload(PriorityLevel.LEVEL_HIGH) }
    }
}

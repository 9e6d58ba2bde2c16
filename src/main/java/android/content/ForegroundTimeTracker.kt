/*
 * Measures how long the app stays in the foreground and commits each duration as an event. A
 * started-activity counter detects the stop that leaves nothing visible. Each resume starts or
 * restores the session timestamp and keeps a periodic job running. That job reports elapsed time
 * every 30 seconds and then resets the start. On the final stop, a duration above 30 * 1000 is
 * committed at high priority. A shorter one is cached and held for 10 seconds, so a quick return
 * can resume it by backdating the start. All state is plain fields shared by lifecycle callbacks
 * and AppScope coroutines.
 */
package android.content

import android.content.EventTracker.createEvent
import android.content.EventTracker.createSecondaryEvent
import android.app.Activity
import com.android.content.log.LogUtil
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 跟踪应用每次前台使用时长。
 */
internal class ForegroundTimeTracker : ActivityLifecycleAdapter() {

    private val scope = AppScope

    private val cache = EntityCache.instance

    /**
     * Launches the retry upload on AppScope; used once a held short session is released after its
     * wait.
     */
    private fun scheduleUploadDelay(@PriorityLevel priority: Int) = scope.launch { TrackUploadRetry.doTrackUpload(priority) }

    /** 前台会话时间戳 */
    private var foregroundStartMillis: Long = 0

    /** 处于started状态的activity计数器 */
    private var activityCount = 0

    /** 与上次会话合并的数据 */
    private var pendingSession: Session? = null

    /** 等待上传的任务计划 */
    private var flushJob: Job? = null

    /** 定时上传的任务计划 */
    private var periodicJob: Job? = null

    /**
     * A pending session means the app returned within the hold window. Its release is cancelled,
     * its entity saved, and the start backdated. For example, a held duration of 5000 resumed at
     * time T gives a start of T - 5000.
     */
    override fun onActivityResumed(activity: Activity) {
        val session = pendingSession
        if (session != null) {
            flushJob?.cancel()
            flushJob = null
            scope.launch {
                cache.saveEntity(session.entity)
            }
            pendingSession = null
            foregroundStartMillis = System.currentTimeMillis() - session.duration
            if (session.duration > 0) {
                LogUtil.v(
                    i1.a(byteArrayOf(), byteArrayOf()),
                    i1.a(byteArrayOf(), byteArrayOf()) + session.duration +
                            i1.a(byteArrayOf(), byteArrayOf()) + foregroundStartMillis.formatMillis() +
                            i1.a(byteArrayOf(), byteArrayOf()) + foregroundStartMillis + ")"
                )
            }
        }
        // Zero means no session is running, so a resume during an ongoing session keeps the
        // original start.
        if (foregroundStartMillis == 0L) {
            foregroundStartMillis = System.currentTimeMillis()
        }
        // Runs on every resume; a periodic job that is still active is left as is.
        schedulePeriodicFlush()
    }

    override fun onActivityStarted(activity: Activity) {
        activityCount++
    }

    override fun onActivityStopped(activity: Activity) {
        // Only the stop that brings the count to zero ends the session. Switching between
        // activities keeps the count above zero.
        if (--activityCount == 0) {
            if (foregroundStartMillis != 0L) {
                // Periodic reports reset the start after each send, so this duration covers only
                // the time since the last report.
                cancelPeriodicJob()
                // 记录
                val duration =
                    computeElapsedMinutes().clampNonNegative()
                val entity = createEvent(i1.a(byteArrayOf(), byteArrayOf()))
                    .put(i1.a(byteArrayOf(), byteArrayOf()), 511)
                    .put(i1.a(byteArrayOf(), byteArrayOf()), duration)
                LogUtil.v(
                    i1.a(byteArrayOf(), byteArrayOf()),
                    i1.a(byteArrayOf(), byteArrayOf()) + duration +
                            i1.a(byteArrayOf(), byteArrayOf()) + foregroundStartMillis + ")"
                )
                // Only TrackEventImpl supports a priority and a deferred build; any other event is
                // committed at once.
                if (entity is TrackEventImpl) {
                    if (duration > 30 * 1000) {
                        // 超过阈值直接提交
                        LogUtil.v(
                            i1.a(byteArrayOf(), byteArrayOf()),
                            i1.a(byteArrayOf(), byteArrayOf()) + duration +
                                    i1.a(byteArrayOf(), byteArrayOf())
                        )
                        entity.setPriority(PriorityLevel.LEVEL_HIGH)
                            .commit()
                        foregroundStartMillis = 0
                    } else {
                        // 先入库，10秒内重新回到前台时合并时长，否则再上传
                        val en = entity.build()
                        en.synced = true
                        flushJob?.cancel()
                        // The session becomes visible to onActivityResumed only after insertEntity
                        // returns and pendingSession is set.
                        flushJob = scope.launch {
                            cache.insertEntity(en)
                            pendingSession = Session(en, duration)
                            // If no resume cancels this job within 10 seconds, the session is
                            // closed, the entity updated and a high-priority upload scheduled.
                            delay(10 * 1000)
                            pendingSession = null
                            foregroundStartMillis = 0
                            cache.updateEntity(en, false)
                            scheduleUploadDelay(PriorityLevel.LEVEL_HIGH)
                        }
                    }
                } else {
                    entity.commit()
                    foregroundStartMillis = 0
                }
            }
        }
    }

    private fun cancelPeriodicJob() {
        periodicJob?.cancel()
        periodicJob = null
    }

    private fun schedulePeriodicFlush() {
        val job = periodicJob
        // A new loop is launched only when none exists or the previous one is no longer active.
        if (job == null || !job.isActive) {
            job?.cancel()
            periodicJob = scope.launch {
                // The first report comes 30 seconds after scheduling. While the start is zero, a
                // loop pass sends nothing.
                delay(30 * 1000)
                while (true) {
                    if (foregroundStartMillis > 0) {
                        // 记录
                        val duration =
                            computeElapsedMinutes().clampNonNegative()
                        createSecondaryEvent(i1.a(byteArrayOf(), byteArrayOf()))
                            .put(i1.a(byteArrayOf(), byteArrayOf()), 511)
                            .put(i1.a(byteArrayOf(), byteArrayOf()), duration)
                            .commit()
                        LogUtil.v(
                            i1.a(byteArrayOf(), byteArrayOf()),
                            i1.a(byteArrayOf(), byteArrayOf()) + duration +
                                    i1.a(byteArrayOf(), byteArrayOf()) + foregroundStartMillis + ")"
                        )
                        // Resetting the start makes each report cover only the span since the
                        // previous one; reports at 30 s and 60 s each cover about 30 s.
                        foregroundStartMillis = System.currentTimeMillis()
                    }
                    delay(30 * 1000)
                }
            }
        }
    }

    /**
     * 计算当前前台会话的时长，并按[TimeUnit.MINUTES]限定上限。
     */

    private fun computeElapsedMinutes() =
        (System.currentTimeMillis() - foregroundStartMillis).clampToMax(TimeUnit.MINUTES)

    /**
     * Pairs a held entity with its duration, so a quick resume can save the entity and backdate
     * the start together.
     */
    inner class Session(
        val entity: Event,
        val duration: Long,
    )
}

package android.content

import android.app.Activity

class SessionTimeoutTracker : ActivityLifecycleAdapter() {
    private var backgroundSince: Long = 0
    private var isFirstResume = true
    private var startedCount = 0

    /**
     * 처음 재개되거나 30초 넘게 백그라운드에 있다가 전경으로 돌아오면 이벤트를 기록합니다.
     */
    override fun onActivityResumed(activity: Activity) {
        val now = System.currentTimeMillis()

        // 처음 재개되었거나, 30초 넘게 백그라운드에 있다가 돌아온 경우
        if (isFirstResume || backgroundSince != 0L && now - backgroundSince > TimeConstants.SESSION_TIMEOUT_MS) {
            isFirstResume = false

            EventTracker
                .createEvent(StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf()))
                .put(StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf()), 511)
                .commit()
        }
        backgroundSince = 0
    }

    override fun onActivityStarted(activity: Activity) {
        // 시작된 Activity 수를 셉니다.
        startedCount++
    }

    override fun onActivityStopped(activity: Activity) {
        if (--startedCount == 0) {
            //이 백그라운드가 시작된 시간을 입력
            backgroundSince = System.currentTimeMillis()
        }
    }
}

package android.content

/**
 * 세션 관련 데이터를 제공할 수 있습니다.
 */
interface SessionInfoProvider : SdkModule {
    val sessionCount: Int
    val sessionDuration: Long
}

/*
 * Answers SessionInfoProvider by reading both values from ActivationManager on every access,
 * caching nothing.
 */
package android.content

class DefaultSessionInfoProvider : SessionInfoProvider {

    override val sessionCount: Int
        get() = ActivationManager.getStoredVersionCode()

    override val sessionDuration: Long
        get() = ActivationManager.sessionDuration

}

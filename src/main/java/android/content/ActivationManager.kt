package android.content

import android.app.Application
import android.os.Build
import android.os.SystemClock
import com.android.content.utils.blankj_util.AppUtils
import java.util.concurrent.TimeUnit

/**
 * Keeps the first launch (time and version code) of the app on this device, and the version code of the
 * launch before this one.
 */
class ActivationManager private constructor() {
    private var firstTime = 0L
    private var firstLaunch = false
    private var previousVersion = 0
    private var currentVersion = 0

    /** The version code at the first launch. */
    var version = 0
        private set

    fun activate(application: Application) {
        sessionStart = SystemClock.elapsedRealtime()
        val prefs = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        currentVersion = AppUtils.getAppVersionCode(application.packageName)
        firstLaunch = !prefs.contains(KEY_FIRST_TIME)
        if (firstLaunch) {
            prefs.edit().putLong(KEY_FIRST_TIME, System.currentTimeMillis()).putInt(KEY_FIRST_VERSION, currentVersion).apply()
        }
        firstTime = prefs.getLong(KEY_FIRST_TIME, System.currentTimeMillis())
        version = prefs.getInt(KEY_FIRST_VERSION, currentVersion)
        previousVersion = prefs.getInt(KEY_LAST_VERSION, 0)
        prefs.edit().putInt(KEY_LAST_VERSION, currentVersion).apply()
    }

    val activateDay: Int
        get() = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - firstTime).toInt()

    val activateHour: Int
        get() = TimeUnit.MILLISECONDS.toHours(System.currentTimeMillis() - firstTime).toInt()

    val isFirstActivate: Boolean
        get() = firstLaunch

    /** Whether the app was first launched in an older version than this one. */
    val isUpdateUser: Boolean
        get() = version in 1 until currentVersion

    companion object {
        private const val PREFS = "basement_activation"
        private const val KEY_FIRST_TIME = "first_time"
        private const val KEY_FIRST_VERSION = "first_version"
        private const val KEY_LAST_VERSION = "last_version"
        private var sessionStart = SystemClock.elapsedRealtime()

        val instance = ActivationManager()

        /** The version code of the launch before this one (0 on the first). */
        fun getStoredVersionCode(): Int = instance.previousVersion

        /** Milliseconds since this launch's activation. */
        val sessionDuration: Long
            get() = SystemClock.elapsedRealtime() - sessionStart
    }
}

class DefaultActivationProvider : ActivationProvider {
    override fun getActivateDay() = ActivationManager.instance.activateDay

    override fun getActivateHour() = ActivationManager.instance.activateHour

    override fun getInstaller(context: Context): String = runCatching {
        if (Build.VERSION.SDK_INT >= 30) {
            context.packageManager.getInstallSourceInfo(context.packageName).installingPackageName
        } else {
            @Suppress("DEPRECATION")
            context.packageManager.getInstallerPackageName(context.packageName)
        }
    }.getOrNull() ?: ""

    override fun isFirstActivate() = ActivationManager.instance.isFirstActivate

    override fun isUpdateUser() = ActivationManager.instance.isUpdateUser
}

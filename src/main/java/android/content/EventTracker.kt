/*
 * Builds analytics events and sets up the tracking pipeline. init reads the maximum CPU frequency
 * on a background thread and then clears an entity cache, links the upload scheduler to network
 * state, restores scheduler state and registers lifecycle trackers on the application. createEvent
 * and createSecondaryEvent make an event with a low or high priority and pass it through
 * addDeviceInfo, which adds app version, install, network, locale, OS, experiment, attribution,
 * memory and CPU fields. AppContext.application and the three modules that addDeviceInfo needs
 * must be ready before any event is created.
 */
package android.content

import android.content.StringFogDecoder as StringDecoder
import android.app.Application
import android.content.pm.PackageInfo
import android.os.Build
import com.android.content.AdExperimentProvider
import com.android.content.BasementManager
import com.android.content.track.TrackEvent
import com.android.content.utils.blankj_util.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object EventTracker {
    /**
     * Returns the object itself, so callers can use instance-style access on the singleton.
     */
    val instance get() = this


    /**
     * Filled on the first addDeviceInfo call and reused after that; it is read only after the
     * isInitialized check.
     */
    private lateinit var packageInfo: PackageInfo

    /**
     * The provider is read each time an event is built, so a replacement affects only events
     * created after the swap.
     */
    private var experimentProvider: AdExperimentProvider = AdExperimentProvider.Default()

    fun setExperimentProvider(provider: AdExperimentProvider) {
        experimentProvider = provider
    }

    /**
     * Inside the coroutine the frequency read finishes before clearAll runs, but init itself
     * returns before either step is done.
     */
    fun init(application: Application) {
        AppScope.launch {
            withContext(Dispatchers.IO) {
                CpuInfo.getMaxFrequency()
            }
            EntityCache.instance.clearAll()
        }
        // Every emitted network state turns uploads on or off, so a false value stops uploads
        // until a true one arrives.
        NetworkMonitor.state.launchCollect { value ->
            TrackUploadScheduler.setEnabled(value)
        }
        TrackUploadScheduler.restoreState()
        // The five callbacks are added before register, so every tracker sees lifecycle events
        // from the start.
        ActivityLifecycleDispatcher().apply {
            addCallback(HourlySessionTracker())
            addCallback(IntentCategoryTracker())
            addCallback(SessionTimeoutTracker())
            addCallback(ActivityResumeTracker())
            addCallback(ForegroundTimeTracker())
        }.register(application)
    }

    /**
     * Events made here carry low priority; otherwise they match createSecondaryEvent.
     */
    fun createEvent(eventName: String): TrackEvent {
        val event = TrackEventImpl(eventName).setPriority(PriorityLevel.LEVEL_LOW)
        return addDeviceInfo(event)
    }

    fun createSecondaryEvent(eventName: String): TrackEvent {
        val event = TrackEventImpl(eventName).setPriority(PriorityLevel.LEVEL_HIGH)
        return addDeviceInfo(event)
    }

    /**
     * A missing AB, activation or attribution module throws IllegalArgumentException before any
     * field is added. The registry is scanned once per module, and the first match is used.
     */
    private fun addDeviceInfo(res: TrackEvent): TrackEvent {
        val app = AppContext.application
        val locale = app.resources.configuration.locale
        // Each of these modules must be registered; a missing one is an error.
        val abProvider = ModuleRegistry.getModules().filterIsInstance<AbProvider>().firstOrNull()
            ?: throw IllegalArgumentException()
        val activationProvider = ModuleRegistry.getModules().filterIsInstance<ActivationProvider>().firstOrNull()
            ?: throw IllegalArgumentException()
        val ascribeProvider = ModuleRegistry.getModules().filterIsInstance<AscribeService>().firstOrNull()
            ?: throw IllegalArgumentException()
        // The package lookup runs once per process and is then served from the cached field.
        if (!this::packageInfo.isInitialized) {
            packageInfo = getPackageInfo(app)
        }
        // On SDK 28 and above the long version code is used; older devices widen the int
        // versionCode. Available memory is divided by 1024 twice with integer division, so
        // 2147483648 becomes 2048.
        return res
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), packageInfo.versionName)
            .put(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                if (Build.VERSION.SDK_INT >= 28) packageInfo.longVersionCode else packageInfo.versionCode.toLong()
            )
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), activationProvider.getActivateDay())
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), activationProvider.getActivateHour())
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), activationProvider.getInstaller(app))
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), if (AppUtils.isAppUpgraded()) 1 else 0)
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), NetworkUtils.getNetworkName(app))
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), if (NetworkUtils.hasTunnelInterfaceUp()) 1 else 0)
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), locale.country)
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), locale.language)
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), Build.VERSION.RELEASE)
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), BasementManager.VERSION_CODE)
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), experimentProvider.getAdTest())
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), abProvider.getAbGroupId())
            .put(AttributionKeys.abStateKey, abProvider.getAbState(true))
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .put(AttributionKeys.adIdKey, ascribeProvider.getAdId())
            .put(AttributionKeys.mediaSourceKey, ascribeProvider.getMediaSource())
            .put(AttributionKeys.campaignKey, ascribeProvider.getCampaign())
            .put(AttributionKeys.adSetKey, ascribeProvider.getAdSet())
            .put(AttributionKeys.adGroupKey, ascribeProvider.getAdGroup())
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), MemoryUtil.getAvailableMemory(app) / 1024 / 1024)
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), CpuInfo.getMaxFrequency())
    }
}

/**
 * Looks up the app's own package with no extra flags, which is enough for the version name and
 * code.
 */
private fun getPackageInfo(app: Application): PackageInfo = app.packageManager.getPackageInfo(app.packageName, 0)

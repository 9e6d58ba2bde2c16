/*
 * Brings up the SDK's startup steps in order: config, device id, host list, user model,
 * activation, lifecycle tracking, network monitoring and event tracking. It then starts
 * attribution and sends launch events when attribution calls back. Setup runs in two stages,
 * preInit and initTracking, and each is guarded by a boolean flag so repeat calls return early.
 * init runs both stages, while startAttribute runs only the second. The interface overrides
 * forward to module instances that are looked up in ModuleRegistry when the object is first
 * initialized, and foreground state lives in a StateFlow fed by a nested lifecycle listener.
 */
package com.android.content

import android.app.Activity
import android.app.Application
import android.content.AbProvider
import android.content.AbManager
import android.content.ActivationManager
import android.content.ActivationProvider
import android.content.StoreLauncher
import android.content.AppScope
import android.content.AppStatusReporter
import android.content.AppStatusTracker
import android.content.AscribeManager
import android.content.AscribeService
import android.content.AttributeConstants
import android.content.AttributionKeys
import android.content.Context
import android.content.DeviceInfo
import android.content.EventTracker
import android.content.FlowLaunchers
import android.content.HostManager
import android.content.ModuleRegistry
import android.content.NetworkMonitor
import android.content.SessionInfoProvider
import android.content.StringFogDecoder as StringDecoder
import android.content.clampNonNegative
import android.content.DeviceIdManager

import com.android.content.config.ConfigSettings
import com.android.content.core.attribute.AttributeEvent
import com.android.content.core.common.constant.Attribute
import com.android.content.listener.AbListener
import com.android.content.listener.AppStatusChangeListener
import com.android.content.listener.AscribeChangeListener
import com.android.content.log.LogUtil
import com.android.content.service.TrackService
import com.android.content.utils.blankj_util.listeners.UtilsActivityLifecycleImpl
import com.sdk.user.model.InitConfig
import com.sdk.user.model.UserModelSdk

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

object BasementManager : DeviceInfo, TrackService, AscribeService, AbProvider, AppStatusTracker,
    StoreLauncher, ActivationProvider {

    /**
     * Read once at object initialization and passed to UserModelSdk in preInit together with
     * versionCode.
     */
    private val versionName = StringDecoder.decrypt(byteArrayOf(), byteArrayOf())
    private val versionCode = 21700

    /**
     * Set at the start of preInit, so a second call to preInit or init skips every setup step in
     * it.
     */
    private var initialized = false
    /**
     * Guards initTracking, so init and startAttribute together start attribution only once.
     */
    private var attributeStarted = false
    /**
     * Each lookup takes the first registered module implementing the interface, and throws
     * IllegalArgumentException if none does. Because these are object properties, a missing module
     * makes the first access to BasementManager fail, not just the one method that needs it.
     */
    private val deviceInfo = ModuleRegistry.getModules().firstOrNull { it is DeviceInfo } as? DeviceInfo ?: throw IllegalArgumentException()
    private val trackService = ModuleRegistry.getModules().firstOrNull { it is TrackService } as? TrackService ?: throw IllegalArgumentException()
    private val ascribeManager = ModuleRegistry.getModules().firstOrNull { it is AscribeService } as? AscribeService ?: throw IllegalArgumentException()
    private val abController = ModuleRegistry.getModules().firstOrNull { it is AbProvider } as? AbProvider ?: throw IllegalArgumentException()
    private val activityTracker = ModuleRegistry.getModules().firstOrNull { it is AppStatusTracker } as? AppStatusTracker ?: throw IllegalArgumentException()
    private val storeLauncher = ModuleRegistry.getModules().firstOrNull { it is StoreLauncher } as? StoreLauncher ?: throw IllegalArgumentException()
    private val activation = ModuleRegistry.getModules().firstOrNull { it is ActivationProvider } as? ActivationProvider ?: throw IllegalArgumentException()

    /**
     * Returns whatever HostManager derives for the url; HostManager gets its host list in preInit.
     */
    fun dynamicUrl(url: String): Map<String, String> {
        return HostManager.instance.fetchParams(url)
    }

    @JvmStatic
    val VERSION_CODE: Int
        get() = versionCode

    @JvmStatic
    val VERSION_NAME: String
        get() = versionName

    /**
     * Exposes NetworkMonitor.state directly; it is fed once setupNetwork has registered the
     * monitor during preInit.
     */
    val networkEnable: StateFlow<Boolean>
        get() = NetworkMonitor.state

    /**
     * Starts as true, so isForeground reports foreground until the first background callback
     * reaches ForegroundStateListener.
     */
    private val foreground = MutableStateFlow(true)

    val isForeground: StateFlow<Boolean>
        get() = foreground

    /**
     * Both steps are guarded, so calling init after preInit or startAttribute only runs the parts
     * not yet done.
     */
    fun init(context: Application) {
        preInit(context)
        initTracking(context)
    }

    fun preInit(application: Application) {
        if (initialized) return
        initialized = true
        // ConfigSettings is set up first because ConfigSettings.LOG_ENABLE is read a few lines
        // below when building the UserModelSdk config.
        ConfigSettings.init(application)
        DeviceIdManager.init(application)
        HostManager.instance.loadHosts(application)
        UserModelSdk.init(
            application,
            InitConfig.newBuilder().debug(ConfigSettings.LOG_ENABLE).basementVersionName(versionName)
                .basementVersion(versionCode).build()
        )
        ActivationManager.instance.activate(application)
        // Lifecycle listeners are registered before network monitoring and event tracking start.
        initLifecycle(application)
        setupNetwork(application)
        EventTracker.instance.init(application)
        Attribute.print()
    }

    /**
     * Forwards to EventTracker; nothing here checks whether preInit has already called
     * EventTracker.init.
     */
    fun setAdExperimentProvider(provider: AdExperimentProvider) {
        EventTracker.instance.setExperimentProvider(provider)
    }

    fun setLogEnable(enable: Boolean) {
        ConfigSettings.setLog(enable)
    }

    /**
     * Starts attribution without running preInit, so the preInit steps are skipped unless preInit
     * or init is called separately.
     */
    fun startAttribute(context: Application) {
        initTracking(context)
    }

    /**
     * Both listeners are added before UtilsActivityLifecycleImpl.init, so they are in place when
     * it begins tracking the application.
     */
    private fun initLifecycle(application: Application) {
        UtilsActivityLifecycleImpl.addOnAppStatusChangedListener(AppStatusReporter())
        UtilsActivityLifecycleImpl.addOnAppStatusChangedListener(ForegroundStateListener())
        UtilsActivityLifecycleImpl.init(application)
    }

    private fun initTracking(context: Application) {
        if (attributeStarted) return
        attributeStarted = true
        LogUtil.d(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), StringDecoder.decrypt(byteArrayOf(), byteArrayOf()))
        // The callback is set before start, so a launch reported by AscribeManager during or after
        // start reaches trackLaunch.
        AscribeManager.setLaunchCallback { trackLaunch() }
        AscribeManager.start(context)
        LogUtil.d(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), StringDecoder.decrypt(byteArrayOf(), byteArrayOf()))
    }

    /**
     * An AB fetch with argument false runs here during preInit; trackLaunch requests another with
     * true once attribution reports a launch.
     */
    private fun setupNetwork(application: Application) {
        NetworkMonitor.register(application)
        FlowLaunchers.launchFlow(NetworkMonitor.state, collector = networkStateCollector)
        AbManager.fetchAb(false)
    }

    private val networkStateCollector: (Boolean) -> Unit = { connected ->
    }

    /**
     * Runs when AscribeManager fires the launch callback. The coroutine only schedules the delayed
     * AB fetch, and the event code below runs straight away on the calling thread without waiting
     * for it.
     */
    private fun trackLaunch() {
        AppScope.launch {
            LogUtil.d(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), StringDecoder.decrypt(byteArrayOf(), byteArrayOf()))
            // The fetch with true starts 200 ms after the launch callback, not immediately.
            delay(200)
            LogUtil.d(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), StringDecoder.decrypt(byteArrayOf(), byteArrayOf()))
            AbManager.fetchAb(true)
        }
        // May be null: the first event below stores it as is, while the AscribeManager event
        // replaces null with an empty string.
        val attribution = AscribeManager.currentAttribution()
        // The activeBuy secondary event is tagged with code 113, the attribution URL and the
        // session duration below before it is committed.
        val secondaryEvent =
            EventTracker.instance.createSecondaryEvent(AttributeConstants.activeBuy)
                .put(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), 113)
                .put(AttributionKeys.attrUrl, attribution)
        val paramKey = StringDecoder.decrypt(byteArrayOf(), byteArrayOf())
        // Unlike the fields above, this lookup runs on every launch callback, so a missing
        // SessionInfoProvider throws here at launch time.
        val infoProvider =
            ModuleRegistry.getModules().firstOrNull { it is SessionInfoProvider } as? SessionInfoProvider ?: throw IllegalArgumentException()
        // The session duration goes through clampNonNegative before it is stored under paramKey.
        secondaryEvent
            .put(paramKey, infoProvider.sessionDuration.clampNonNegative())
            .commit()
        // A second secondary event tagged with code 112 is committed after the 113 one.
        EventTracker.instance.createSecondaryEvent(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()))
            .put(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), 112)
            .commit()
        // Sends activeBuy through AscribeManager as well, with the attribution URL and the gaId
        // that deviceInfo supplies.
        AscribeManager.createEvent(AttributeConstants.activeBuy)
            .put(AttributionKeys.attrUrl, attribution ?: "")
            .put(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), gaId)
            .commit()
    }

    override fun addAbListener(listener: AbListener) {
        abController.addAbListener(listener)
    }

    override fun addAppStatusChangeListener(listener: AppStatusChangeListener) {
        activityTracker.addAppStatusChangeListener(listener)
    }

    override fun addAscribeChangeListener(listener: AscribeChangeListener) {
        ascribeManager.addAscribeChangeListener(listener)
    }

    /**
     * The AB, country and server-time methods below all forward to the AbProvider module found at
     * object initialization.
     */
    override fun allowGameFun(): Boolean {
        return abController.allowGameFun()
    }

    override fun create112Event(eventName: String): TrackService.TrackEvent {
        return trackService.create112Event(eventName)
    }

    override fun create113Event(eventName: String): TrackService.TrackEvent {
        return trackService.create113Event(eventName)
    }

    override fun create216Event(eventName: String): TrackService.TrackEvent {
        return trackService.create216Event(eventName)
    }

    override fun create217Event(eventName: String): TrackService.TrackEvent {
        return trackService.create217Event(eventName)
    }

    override fun create218Event(eventName: String): TrackService.TrackEvent {
        return trackService.create218Event(eventName)
    }

    override fun create219Event(eventName: String): TrackService.TrackEvent {
        return trackService.create219Event(eventName)
    }

    override fun create511Event(eventName: String): TrackService.TrackEvent {
        return trackService.create511Event(eventName)
    }

    override fun create512Event(eventName: String): TrackService.TrackEvent {
        return trackService.create512Event(eventName)
    }

    override fun create513Event(eventName: String): TrackService.TrackEvent {
        return trackService.create513Event(eventName)
    }

    override fun createAttributeEvent(eventName: String): AttributeEvent {
        return trackService.createAttributeEvent(eventName)
    }

    override fun getAbDetailData(): String {
        return abController.getAbDetailData()
    }

    override fun getAbGroupId(): String {
        return abController.getAbGroupId()
    }

    override fun getAbId(): String {
        return abController.getAbId()
    }

    override fun getActivateDay(): Int {
        return activation.getActivateDay()
    }

    override fun getActivateHour(): Int {
        return activation.getActivateHour()
    }

    override fun getActivityList(): List<Activity> {
        return activityTracker.getActivityList()
    }

    override fun getAdGroup(): String {
        return ascribeManager.getAdGroup()
    }

    override fun getAdId(): String {
        return ascribeManager.getAdId()
    }

    override fun getAdSet(): String {
        return ascribeManager.getAdSet()
    }

    /**
     * Read from the DeviceInfo module on each access; nothing is cached here.
     */
    override val androidId: String
        get() = deviceInfo.androidId

    override fun getCampaign(): String {
        return ascribeManager.getCampaign()
    }

    override fun getClickLabel(): String {
        return ascribeManager.getClickLabel()
    }

    override fun getCountry(): String {
        return abController.getCountry()
    }

    /**
     * Read from deviceInfo on each access, including the one in trackLaunch.
     */
    override val gaId: String
        get() = deviceInfo.gaId

    override fun getInstaller(context: Context): String {
        return activation.getInstaller(context)
    }

    override fun getMediaSource(): String {
        return ascribeManager.getMediaSource()
    }

    override fun getServerTime(): Long {
        return abController.getServerTime()
    }

    override fun getSystemCountry(context: Context): String {
        return deviceInfo.getSystemCountry(context)
    }

    override fun getSystemLanguage(context: Context): String {
        return deviceInfo.getSystemLanguage(context)
    }

    override fun getTopActivity(): Activity? {
        return activityTracker.getTopActivity()
    }

    override fun isAscribeSuccess(): Boolean {
        return ascribeManager.isAscribeSuccess()
    }

    override fun isFirstActivate(): Boolean {
        return activation.isFirstActivate()
    }

    override fun isUpdateUser(): Boolean {
        return activation.isUpdateUser()
    }

    override fun launchAmazon(): Boolean {
        return storeLauncher.launchAmazon()
    }

    override fun launchAmazonEnable(): Boolean {
        return storeLauncher.launchAmazonEnable()
    }

    override fun launchEmailWithFeedback(vararg emails: String): Boolean {
        return storeLauncher.launchEmailWithFeedback(*emails)
    }

    override fun launchGoogleMarket(content: String?): Boolean {
        return storeLauncher.launchGoogleMarket(content)
    }

    override fun launchPrivacyAgreement(url: String?): Boolean {
        return storeLauncher.launchPrivacyAgreement(url)
    }

    override fun launchUserAgreement(url: String?): Boolean {
        return storeLauncher.launchUserAgreement(url)
    }

    override fun onEnterHomePage() {
        abController.onEnterHomePage()
    }

    override fun optAbDetailBoolean(key: String?): Boolean {
        return abController.optAbDetailBoolean(key)
    }

    override fun optAbDetailFloat(key: String?): Float {
        return abController.optAbDetailFloat(key)
    }

    override fun optAbDetailInt(key: String?): Int {
        return abController.optAbDetailInt(key)
    }

    override fun optAbDetailString(key: String?): String {
        return abController.optAbDetailString(key)
    }

    override fun refreshAscribe() {
        ascribeManager.refreshAscribe()
    }

    override fun removeAbListener(listener: AbListener) {
        abController.removeAbListener(listener)
    }

    override fun removeAppStatusChangeListener(listener: AppStatusChangeListener) {
        activityTracker.removeAppStatusChangeListener(listener)
    }

    override fun removeAscribeChangeListener(listener: AscribeChangeListener) {
        ascribeManager.removeAscribeChangeListener(listener)
    }

    override fun serverTimeUsable(): Boolean {
        return abController.serverTimeUsable()
    }


    /**
     * Nested, not inner, yet it can write foreground because that property belongs to the
     * enclosing object. It is registered in initLifecycle.
     */
    class ForegroundStateListener : AppStatusChangeListener {
        override fun onBackground(activity: Activity) {
            // MutableStateFlow keeps only the latest value, so collectors of isForeground see the
            // current state, not each transition.
            foreground.value = false
        }

        override fun onForeground(activity: Activity) {
            foreground.value = true
        }

    }
}

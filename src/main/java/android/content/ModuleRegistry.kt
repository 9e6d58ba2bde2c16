package android.content

/**
 * Registry of all framework modules.
 */
object ModuleRegistry {
    val modules: List<SdkModule> = listOf(
        DeviceInfoProvider(),
        AscribeProvider(),
        TrackServiceImpl(),
        DefaultActivationProvider(),
        AbProviderImpl(),
        ActivityTrackerImpl(),
        AppLauncher(),
        DefaultSessionInfoProvider()
    )

    @JvmName("moduleList")
    fun getModules(): List<SdkModule> = modules

    /** Returns the first registered module of type [T]; throws IllegalArgumentException if none is registered. */
    inline fun <reified T : SdkModule> findModule(): T {
        for (module in modules) {
            if (module is T) return module
        }
        throw IllegalArgumentException()
    }
}

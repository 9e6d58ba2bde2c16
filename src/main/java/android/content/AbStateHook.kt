package android.content

/** A module of the SDK, registered in [ModuleRegistry] and found there by its type. */
interface AbStateHook

/** The base of the device and session modules: the same as [AbStateHook]. */
typealias BaseDeviceInfo = AbStateHook

package android.content

/** A module of the SDK, registered in [ModuleRegistry] and found there by its type. */
interface SdkModule

package android.app

/**
 * The ad back-end's domains, one of which AdConfigLoader puts into the host's placeholder when neither the
 * settings nor the store name one. Here the host is ConfigSettings.HOST whole, so the one domain is empty.
 */
object Hosts {
    @JvmField
    val hosts = listOf("")
}

package android.content

/** Opens the app in a store (Google Play, Amazon), the feedback mail and the agreements. */
interface StoreLauncher : SdkModule {

    fun launchGoogleMarket(content: String?): Boolean

    fun launchAmazon(): Boolean

    fun launchAmazonEnable(): Boolean

    fun launchEmailWithFeedback(vararg emails: String): Boolean

    fun launchUserAgreement(url: String?): Boolean

    fun launchPrivacyAgreement(url: String?): Boolean
}

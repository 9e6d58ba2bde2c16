package android.content

interface AppLauncher2 : AbStateHook {

    fun launchGoogleMarket(content: String?): Boolean

    fun launchAmazon(): Boolean

    fun launchAmazonEnable(): Boolean

    fun launchEmailWithFeedback(vararg emails: String): Boolean

    fun launchUserAgreement(url: String?): Boolean

    fun launchPrivacyAgreement(url: String?): Boolean
}

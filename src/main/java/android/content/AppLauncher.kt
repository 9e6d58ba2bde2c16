package android.content

import android.net.Uri
import android.os.Build
import android.util.Base64
import com.android.content.BasementManager
import com.android.content.config.ConfigSettings
import com.android.content.utils.LaunchUtil
import com.android.content.utils.blankj_util.AppUtils

class AppLauncher : ContextProvider(), StoreLauncher {

    private companion object {
        /**
         * 获取 Amazon 商店应用包名
         */
        @JvmField
        val amazonPackageName: String =
            StringFogDecoder.decrypt(
                Base64.decode("iCgJNW+fLQWk+FG8OdfZRQ==", 0),
                Base64.decode("Lj200WrQyqfXAzIb7ycahg==", 0)
            )

        /**
         * 获取 Amazon 商店应用的 URI
         */
        @JvmField
        val amazonMarketUriPrefix: String =
            StringFogDecoder.decrypt(
                Base64.decode("baICLztEaw8/k0/5w/SEzYeqlZ3xWKMuwWd4OqltbH8=", 0),
                Base64.decode("ItfwUEJPgezh9yfLPKw8swg0PTj5c8fLXUSUWFDUF+0=", 0)
            )
    }

    /**
     * 启动 Amazon 商店
     */
    override fun launchAmazon(): Boolean {
        try {
            // 使用 Amazon 的 app store Intent
            val amazonIntent = Intent(
                StringFogDecoder.decrypt(
                    Base64.decode("7dnc6lNC1mpvd4N7J0JrKrrwiY40kXyEW/hDZ0aK2Sw=", 0),
                    Base64.decode("SlgRM5BenD6sYe2m5e120Q==", 0)
                ),
                Uri.parse(
                    StringFogDecoder.decrypt(
                        Base64.decode("EtbnFmaIjsfNCBMvBrWGJy62+sKble8woUTHdwcVqKY=", 0),
                        Base64.decode("chN5yJwpSFlRjk1+pxy7+A==", 0)
                    ) + AppContext.application.packageName
                )
            )
            amazonIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            // 检查设备上是否有 Amazon 上的 App Market 应用程序
            if (amazonIntent.resolveActivity(AppContext.application.packageManager) != null) {
                AppContext.application.startActivity(amazonIntent)
                return true
            }
        } catch (e: Exception) {
            // 忽略
        }

        // 使用浏览器打开 Amazon 商店
        return LaunchUtil.launchBrowser(
            AppContext.application,
            amazonMarketUriPrefix + AppContext.application.packageName
        )
    }

    /**
     * 启动 Amazon 商店是否可用
     */
    override fun launchAmazonEnable(): Boolean {
        return AppUtils.isAppInstalled(amazonPackageName)
    }

    /**
     * 运行邮件意图
     */
    override fun launchEmailWithFeedback(vararg address: String): Boolean {
        val packageName = AppContext.application.packageName
        val versionCode = AppUtils.getAppVersionCode(packageName)
        val versionName: String = AppUtils.getAppVersionName(packageName)
        val appName = try {
            val pm = AppContext.application.packageManager
            val appInfo = pm.getApplicationInfo(packageName, 0)
            pm.getApplicationLabel(appInfo).toString()
        } catch (e: Exception) {
            return false
        }

        val activateDay = BasementManager.activateDay
        val model = Build.MODEL
        val release = Build.VERSION.RELEASE

        val subject = StringFogDecoder.decrypt(
                Base64.decode("8vve6wf7Sl2vtf2gaPOZAg==", 0),
                Base64.decode("v0gsYSADwMTgsRa6056fTw==", 0)
            ) + appName +
            "_" + versionName + "]"

        val content = StringBuilder()
            .append(StringFogDecoder.decrypt(Base64.decode("", 0), Base64.decode("", 0)))
            .append(appName)
            .append(StringFogDecoder.decrypt(Base64.decode("", 0), Base64.decode("", 0)))
            .append(versionName).append('(').append(versionCode)
            .append(StringFogDecoder.decrypt(Base64.decode("", 0), Base64.decode("", 0)))
            .append(activateDay)
            .append(StringFogDecoder.decrypt(Base64.decode("", 0), Base64.decode("", 0)))
            .append(model)
            .append('_').append(release).append(']')
            .toString()
            .trimIndent()

        for (email in address) {
            if (email.isNotEmpty()) {
                return LaunchUtil.launchEmail(AppContext.application, subject, content, *address)
            }
        }

        val defaultEmail = ConfigSettings.optString(
            StringFogDecoder.decrypt(
                Base64.decode("5sbK9EhO1aNPhfmHLAFh7ZSSgASqlsv9uLMaF92PrAwuCQLCS/TwdW4NT2dOEHFh", 0),
                Base64.decode("IzHYCGE9TNZA/4lx8iN7SmtafTSlg/Fd801n2tf8+jHp2J/MpsAfJw2fWO+Dry8G", 0)
            )
        )

        return LaunchUtil.launchEmail(AppContext.application, subject, content, defaultEmail)
    }

    /**
     * 启动应用商店
     */
    override fun launchGoogleMarket(content: String?): Boolean {
        var marketIntent = Intent(
            StringFogDecoder.decrypt(
                Base64.decode("+NwKvCka8/Y4n4KnoqNSA33iWwYjxSb+aqTy/ys8VlQ=", 0),
                Base64.decode("GgcDbKaVsK8CFCXVYf2dGg==", 0)
            )
        )
        marketIntent.setData(
            Uri.parse(
                StringFogDecoder.decrypt(
                    Base64.decode("BPGWShbfy68uuyJ5A6M5RHzMwmpLyYcAUMQ7aHhYvWAheRJHlqPx2YRpI96LhIYF", 0),
                    Base64.decode("Z/1/FbrMZe6MNuhGj4auNM+ITyiXZTd5NG0AFuD1o9A=", 0)
                ) + AppContext.application.packageName
            )
        )
        if (marketIntent.resolveActivity(AppContext.application.packageManager) != null) {
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            AppContext.application.startActivity(marketIntent)
            return true
        }

        marketIntent.setData(
            Uri.parse(
                StringFogDecoder.decrypt(
                    Base64.decode("shZdz99N2/q9PWMqiH6x4TH/A4W/oFTWSiH54/hdrXMQhH0W8Pw6K7iPRHLSd461", 0),
                    Base64.decode("nLO5DZWoQk+TlgSrCqcvSW5z/Bh6MiCnXYBhCIAkhQY=", 0)
                ) + AppContext.application.packageName
            )
        )
        if (marketIntent.resolveActivity(AppContext.application.packageManager) != null) {
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            AppContext.application.startActivity(marketIntent)
            return true
        }

        return false
    }

    /**
     * 启动协议
     */
    override fun launchPrivacyAgreement(url: String?): Boolean {
        if (!url.isNullOrEmpty()) {
            return LaunchUtil.launchBrowser(AppContext.application, url)
        }
        val privacyUrl = ConfigSettings.optString(
            StringFogDecoder.decrypt(
                Base64.decode("sC6KsCjeSrvr9Cd9xeNhH5srXjaNXqNz205CGCLG0h2sAXmSUY/Fk1CAhySwXRwn", 0),
                Base64.decode("hs42GwXW1p21yUPtPR2NcJUJaNJmKK7eOCy/LEMeSEThObNiJuQneCraGaiqQy+u", 0)
            )
        )
        if (privacyUrl.isNullOrEmpty()) return false
        return LaunchUtil.launchBrowser(AppContext.application, privacyUrl)
    }

    /**
     * 启动用户协议
     */
    override fun launchUserAgreement(url: String?): Boolean {
        if (!url.isNullOrEmpty()) {
            return LaunchUtil.launchBrowser(AppContext.application, url)
        }
        val userAgreement = ConfigSettings.optString(
            StringFogDecoder.decrypt(
                Base64.decode("+Ydepfvz5uasRzhjxyw6fDOxL6/82IlU6Bn5N5jUrT1oqU6a1Zlt9Xttj2YBtYur", 0),
                Base64.decode("5KVpVUwFSQlU/GWn3nSK2v71yEUCuxRADUOikh8BXRXHh/GfZjqpxjXmLk6nQrss", 0)
            )
        )
        if (userAgreement.isNullOrEmpty()) return false
        return LaunchUtil.launchBrowser(AppContext.application, userAgreement)
    }

}

/*
 * Entry point that sets up the ad stack only once. init stores the application and loads
 * AdManager's configuration. It then starts the partner SDKs: an A/B listener and experiment
 * provider on BasementManager, the user model SDK and the promotion SDK. After that it starts
 * Firebase and registers the network adapters in AdManager's registry. Promotion events flow back
 * through logBundle into the log and EventFactory.
 */
package com.android.content.advertise

import android.app.AdManager
import android.app.AppLovinAdapter
import android.app.Application
import android.app.BasementInitializer
import android.app.BigoAdapter
import android.app.EventFactory
import android.app.GoogleAdsAdapter
import android.app.MBridgeAdapter
import android.app.PangleAdapter
import android.app.SdkInfoLogger
import android.app.StringDecoder as n2
import android.os.Bundle

import com.android.content.BasementManager
import com.android.content.config.ConfigSettings
import com.android.content.log.LogUtil
import com.android.promotion.PromotionConfig
import com.android.promotion.PromotionSdk
import com.google.firebase.FirebaseApp
import com.sdk.user.model.InitConfig
import com.sdk.user.model.UserModelSdk

import java.util.concurrent.atomic.AtomicBoolean

object AdvertiseSdk {

    @JvmStatic
    val VERSION_NAME = n2.a(byteArrayOf(), byteArrayOf())
    @JvmStatic
    val VERSION_CODE = 21700

    /**
     * True means init has not run yet; init's compareAndSet depends on this inverted sense.
     */
    private val initialized = AtomicBoolean(true)
    /**
     * Assigned first in init; reading it before init throws UninitializedPropertyAccessException.
     */
    @get:JvmName("getContext\$advertise_release")
    internal lateinit var context: Application

    // Registers the ad loaders by their key
    private fun initModules(application: Application) {
        val key = n2.a(byteArrayOf(), byteArrayOf())
        BasementInitializer.INSTANCE.preInit(application)
        // The registry is keyed by string, and a later put with an equal key replaces the adapter
        // stored earlier.
        AdManager.adRegistry[key] = AppLovinAdapter(application)
        AdManager.adRegistry[n2.a.decrypt(byteArrayOf(), byteArrayOf())] = GoogleAdsAdapter(application)
        AdManager.adRegistry[n2.a.decrypt(byteArrayOf(), byteArrayOf())] = MBridgeAdapter(application)
        AdManager.adRegistry[n2.a.decrypt(byteArrayOf(), byteArrayOf())] = PangleAdapter(application)
        AdManager.adRegistry[n2.a.decrypt(byteArrayOf(), byteArrayOf())] = BigoAdapter(application)
    }

    private fun initPartnerSdks(application: Application) {
        // This same instance is registered below and also has onSuccess called directly at the
        // end, after PromotionSdk.init, so replaceStrategy runs only once PromotionSdk is set up.
        val abTestInitializeListener = AbTestListener()
        with(BasementManager) {
            addAbListener(abTestInitializeListener)
            setAdExperimentProvider(ExperimentConfigProvider())
        }
        // Reports this SDK's own version code and name, and the shared log switch, to the user
        // model SDK.
        val strategySdkInitConfig = InitConfig.newBuilder()
            .debug(ConfigSettings.LOG_ENABLE)
            .adsVersion(VERSION_CODE)
            .adsVersionName(VERSION_NAME)
            .build()
        UserModelSdk.init(application, strategySdkInitConfig)
        BasementManager.preInit(application)
        // Every event PromotionSdk reports is passed to logBundle through this function reference.
        val promotionSdkConfig = PromotionConfig.newBuilder().observe(::logBundle)
            .debug(ConfigSettings.LOG_ENABLE)
            .build()
        PromotionSdk.init(application, promotionSdkConfig)
        abTestInitializeListener.onSuccess()
    }

    // Only the first call initializes the SDK
    fun init(application: Application) {
        // Only one caller, even among concurrent ones, sees true and flips it, so the steps below
        // run once and later calls return at once.
        if (initialized.compareAndSet(true, false)) {
            context = application
            AdManager.INSTANCE.loadConfig()
            initPartnerSdks(application)
            FirebaseApp.initializeApp(application)
            initModules(application)
            SdkInfoLogger.scheduleDebugLog(application)
        }
    }

    private fun logBundle(eventName: String?, bundle: Bundle) {
        LogUtil.d("${n2.a(byteArrayOf(), byteArrayOf())}${PromotionSdk.VERSION_NAME}", "${n2.a.decrypt(byteArrayOf(), byteArrayOf())}$eventName${n2.a.decrypt(byteArrayOf(), byteArrayOf())}$bundle")
        // eventName is forced non-null here, so a null name throws NullPointerException after the
        // log line is already written.
        EventFactory.editor(eventName!!).put(bundle).commit()
    }

    fun registerNativeLayout(id: Int) {
        AdManager.INSTANCE.applyNativeLayout(id)
    }


}

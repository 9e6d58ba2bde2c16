/*
 * Hands out Bigo ad objects for a request and starts the Bigo SDK from an ad response. findAd
 * returns a banner ad, and showAd returns a native ad bound to the layout last passed to
 * bindNativeLayout. preloadAd, createAd and loadAd return null. handleEvent starts SDK
 * initialization with an app id taken from the response extras. When the SDK calls back, it stores
 * the response URL, the ad id and how long initialization took, then calls notifyInitialized.
 */
package android.app

import android.content.Context
import android.os.SystemClock
import com.android.content.advertise.widget.NativeLayout
import com.android.content.config.ConfigSettings
import sg.bigo.ads.BigoAdSdk
import sg.bigo.ads.api.AdConfig

// The Bigo network (bidding): banner and native.
class BigoAdapter(private val context: Context) : AbstractInitTracker() {
    /**
     * Stays null until bindNativeLayout runs. A native ad keeps the value it was given when showAd
     * created it, so ads created earlier keep the older layout.
     */
    private var nativeLayout: NativeLayout? = null

    override fun preloadAd(request: AdRequestConfig): BaseAd? {
        return null
    }

    override fun findAd(request: AdRequestConfig): BaseAd {
        return BigoBannerAd(request)
    }

    override fun createAd(request: AdRequestConfig): BaseAd? {
        return null
    }

    override fun loadAd(request: AdRequestConfig): BaseAd? {
        return null
    }

    override fun showAd(request: AdRequestConfig): BaseAd {
        return BigoNativeAd(request, nativeLayout)
    }

    override fun getPlacementId(): String {
        return BigoAdSdk.getSDKVersionName()
    }

    override fun getMaxCount(): Int {
        return 6
    }

    override fun bindNativeLayout(layout: NativeLayout) {
        this.nativeLayout = layout
    }

    override fun isSameSlot(slotId: String, otherSlotId: String): Boolean {
        return BigoAdSdk.isInitialized()
    }

    override fun handleEvent(response: AdResponse) {
        val appId = response.extras?.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        // Read before initialize so that the callback can subtract it, giving the milliseconds
        // spent initializing. elapsedRealtime is monotonic, so changes to the wall clock do not
        // affect the result.
        val time = SystemClock.elapsedRealtime()
        val config = AdConfig.Builder().setAppId(appId).setDebug(ConfigSettings.LOG_ENABLE).build()
        BigoAdSdk.initialize(context, config) {
            editStore(StringDecoder.decode(byteArrayOf(), byteArrayOf())) {
                put(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()), response.adUrl)
                put(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()), response.adId)
                put(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()), SystemClock.elapsedRealtime() - time)
            }
            // Runs inside the SDK callback, after the store has been written.
            notifyInitialized()
        }
    }
}

/*
 * Creates the AppLovin ad object that fits each format and starts the SDK when its config arrives,
 * reporting readiness through isSameSlot and the inherited init listeners.
 */
package android.app

import android.content.Context
import android.os.SystemClock
import com.android.content.advertise.widget.NativeLayout
import com.applovin.sdk.AppLovinSdk

// The AppLovin MAX network (with Amazon APS pre-bids): splash (app-open), banner, interstitial, reward, native.
class AppLovinAdapter(private val context: Context) : AbstractInitTracker() {
    private var sdkReady = false
    private var nativeLayout: NativeLayout? = null

    init {
        // The loader is a static shared by all MAX ads, so the most recently constructed adapter's
        // loader is the one in use.
        MaxBaseAd.apsLoader = ApsBidLoader(context)
    }

    override fun preloadAd(request: AdRequestConfig): BaseAd {
        return AppLovinAppOpenAd(request, AppLovinSdk.getInstance(context))
    }

    override fun findAd(request: AdRequestConfig): BaseAd {
        return MaxBannerAd(request, context)
    }

    override fun createAd(request: AdRequestConfig): BaseAd {
        return AppLovinInterstitialAd(request, context)
    }

    override fun loadAd(request: AdRequestConfig): BaseAd {
        return AppLovinRewardedAd(request, context)
    }

    override fun showAd(request: AdRequestConfig): BaseAd {
        return AppLovinNativeAd(request, context, nativeLayout)
    }

    override fun getPlacementId(): String {
        return AppLovinSdk.VERSION
    }

    /**
     * In AdLoadManager's mask test only groups whose type value has bit 1 set pass this network.
     */
    override fun getMaxCount(): Int {
        return 1
    }

    override fun bindNativeLayout(layout: NativeLayout) {
        this.nativeLayout = layout
    }

    /**
     * Ignores both ids and reports only whether SDK initialization has completed.
     */
    override fun isSameSlot(slotId: String, otherSlotId: String): Boolean {
        return sdkReady
    }

    /**
     * The start time is taken before initialization so the callback can store the elapsed
     * milliseconds beside the group name and network id. The ready flag and the listeners change
     * only inside the callback, so isSameSlot stays false until it runs.
     */
    override fun handleEvent(response: AdResponse) {
        val time = SystemClock.elapsedRealtime()
        AppLovinSdk.getInstance(context).initializeSdk {
            sdkReady = true
            editStore(StringDecoder.decode(byteArrayOf(), byteArrayOf())) {
                put(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()), response.adUrl)
                put(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()), response.adId)
                put(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()), SystemClock.elapsedRealtime() - time)
            }
            notifyInitialized()
        }
    }
}

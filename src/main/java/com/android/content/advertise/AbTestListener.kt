/*
 * When told of success, hands PromotionSdk a replacement strategy read from BasementManager's A/B
 * details under a fixed key.
 */
package com.android.content.advertise

import android.app.StringDecoder as n2
import com.android.content.BasementManager
import com.android.content.listener.AbListener
import com.android.promotion.PromotionSdk

class AbTestListener : AbListener {

    override fun onSuccess() {
        PromotionSdk.replaceStrategy(n2.a(byteArrayOf(), byteArrayOf()).let { key ->
            BasementManager.optAbDetailString(key)
        })
    }

    /**
     * Failures are ignored, so the current strategy stays as it is.
     */
    override fun onFailed(key: String?, error: String) {
    }
}

package com.android.content.core.common.constant

import android.content.CryptoKeys
import android.content.i1
import com.android.content.config.ConfigSettings
import com.android.content.log.LogUtil
import com.android.content.utils.blankj_util.EncryptUtils
import com.android.content.utils.decrypt.Base64

/**
 * @Description 归因参数配置，对加密内容进行自动解密。
 */
object Attribute {
    // Returns the input unchanged when it cannot be decoded or decrypted.
    private fun decrypt(data: String): String{
        return try {
            String(EncryptUtils.decryptAES(Base64.decode(data), CryptoKeys.keyBytesB, i1.a(byteArrayOf(), byteArrayOf()), CryptoKeys.keyBytesA))
        }catch (e:Throwable){
            data
        }
    }
    
    private val adjustLazy = lazy { decrypt(i1.a(byteArrayOf(), byteArrayOf())) }
    private val appsflyerLazy = lazy { decrypt(i1.a(byteArrayOf(), byteArrayOf())) }
    private val afMediaSourceLazy = lazy { decrypt(i1.a(byteArrayOf(), byteArrayOf())) }
    private val afAdSetLazy = lazy { decrypt(i1.a(byteArrayOf(), byteArrayOf())) }
    private val afAdGroupLazy = lazy { decrypt(i1.a(byteArrayOf(), byteArrayOf())) }
    private val afAdImpressionLazy = lazy { decrypt(i1.a(byteArrayOf(), byteArrayOf())) }
    private val mediaSourceLazy = lazy { decrypt(i1.a(byteArrayOf(), byteArrayOf())) }
    private val mediaSourceDefaultLazy = lazy { decrypt(i1.a(byteArrayOf(), byteArrayOf())) }
    private val campaignLazy = lazy { decrypt(i1.a(byteArrayOf(), byteArrayOf())) }
    private val attGetCampaignValueLazy = lazy { decrypt(i1.a(byteArrayOf(), byteArrayOf())) }
    private val attGetCampaignLazy = lazy { decrypt(i1.a(byteArrayOf(), byteArrayOf())) }
    private val attOnGotCampaignDataLazy = lazy { decrypt(i1.a(byteArrayOf(), byteArrayOf())) }
    private val attGetAdSetIdLazy = lazy { decrypt(i1.a(byteArrayOf(), byteArrayOf())) }
    private val attGetAdgroupIdLazy = lazy { decrypt(i1.a(byteArrayOf(), byteArrayOf())) }
    private val attIsUserBuyLazy = lazy { decrypt(i1.a(byteArrayOf(), byteArrayOf())) }
    private val attRegisterLazy = lazy { decrypt(i1.a(byteArrayOf(), byteArrayOf())) }
    private val attUnregisterLazy = lazy { decrypt(i1.a(byteArrayOf(), byteArrayOf())) }
    private val adSetLazy = lazy { decrypt(i1.a(byteArrayOf(), byteArrayOf())) }
    private val adgroupLazy = lazy { decrypt(i1.a(byteArrayOf(), byteArrayOf())) }
    private val adjustActiveBuyLazy = lazy { decrypt(i1.a(byteArrayOf(), byteArrayOf())) }
    private val adjustAppTokenLazy = lazy { decrypt(i1.a(byteArrayOf(), byteArrayOf())) }
    private val attributionIdLazy = lazy { decrypt(i1.a(byteArrayOf(), byteArrayOf())) }
    private val activeBuyLazy = lazy { decrypt(i1.a(byteArrayOf(), byteArrayOf())) }
    private val attrUrlLazy = lazy { decrypt(i1.a(byteArrayOf(), byteArrayOf())) }
    private val usrAbsLazy = lazy { decrypt(i1.a(byteArrayOf(), byteArrayOf())) }
    private val channelLazy = lazy { decrypt(i1.a(byteArrayOf(), byteArrayOf())) }
    private val clickLabelLazy = lazy { decrypt(i1.a(byteArrayOf(), byteArrayOf())) }
    private val creativeLazy = lazy { decrypt(i1.a(byteArrayOf(), byteArrayOf())) }
    private val adjustIdLazy = lazy { decrypt(i1.a(byteArrayOf(), byteArrayOf())) }
    private val ascribeInfoLazy = lazy { decrypt(i1.a(byteArrayOf(), byteArrayOf())) }
    private val adjustCacheLazy = lazy { decrypt(i1.a(byteArrayOf(), byteArrayOf())) }
    private val trackAdjustEventLazy = lazy { decrypt(i1.a(byteArrayOf(), byteArrayOf())) }
    private val trackAdjustRevenueEventLazy = lazy { decrypt(i1.a(byteArrayOf(), byteArrayOf())) }
    private val trackAppsflyerEventLazy = lazy { decrypt(i1.a(byteArrayOf(), byteArrayOf())) }

    
    val ADJUST: String get() = adjustLazy.value
    val APPSFLYER: String get() = appsflyerLazy.value
    val AF_MEDIA_SOURCE: String get() = afMediaSourceLazy.value
    val AF_AD_SET: String get() = afAdSetLazy.value
    val AF_AD_GROUP: String get() = afAdGroupLazy.value
    val AF_AD_IMPRESSION: String get() = afAdImpressionLazy.value
    val MEDIA_SOURCE: String get() = mediaSourceLazy.value
    val MEDIA_SOURCE_DEFAULT: String get() = mediaSourceDefaultLazy.value
    val CAMPAIGN: String get() = campaignLazy.value
    val ATT_GET_CAMPAIGN_VALUE: String get() = attGetCampaignValueLazy.value
    val ATT_GET_CAMPAIGN: String get() = attGetCampaignLazy.value
    val ATT_ON_GOT_CAMPAIGN_DATA: String get() = attOnGotCampaignDataLazy.value
    val ATT_GET_AD_SET_ID: String get() = attGetAdSetIdLazy.value
    val ATT_GET_ADGROUP_ID: String get() = attGetAdgroupIdLazy.value
    val ATT_IS_USER_BUY: String get() = attIsUserBuyLazy.value
    val ATT_REGISTER: String get() = attRegisterLazy.value
    val ATT_UNREGISTER: String get() = attUnregisterLazy.value
    val AD_SET: String get() = adSetLazy.value
    val ADGROUP: String get() = adgroupLazy.value
    val ADJUST_ACTIVE_BUY: String get() = adjustActiveBuyLazy.value
    val ADJUST_APP_TOKEN: String get() = adjustAppTokenLazy.value
    val ATTRIBUTION_ID: String get() = attributionIdLazy.value
    val ACTIVE_BUY: String get() = activeBuyLazy.value
    val ATTR_URL: String get() = attrUrlLazy.value
    val USR_ABS: String get() = usrAbsLazy.value
    val CHANNEL: String get() = channelLazy.value
    val CLICK_LABEL: String get() = clickLabelLazy.value
    val CREATIVE: String get() = creativeLazy.value
    val ADJUST_ID: String get() = adjustIdLazy.value
    val ASCRIBE_INFO: String get() = ascribeInfoLazy.value
    val ADJUST_CACHE: String get() = adjustCacheLazy.value
    val TRACK_ADJUST_EVENT_V2: String get() = trackAdjustEventLazy.value
    val TRACK_ADJUST_REVENUE_EVENT_V2: String get() = trackAdjustRevenueEventLazy.value
    val TRACK_APPSFLYER_EVENT: String get() = trackAppsflyerEventLazy.value


    fun print(){
        if (!ConfigSettings.LOG_ENABLE){
            return
        }
        LogUtil.v(i1.a(byteArrayOf(), byteArrayOf()), ADJUST)
        LogUtil.v(i1.a(byteArrayOf(), byteArrayOf()), APPSFLYER)
        LogUtil.v(i1.a(byteArrayOf(), byteArrayOf()), AF_MEDIA_SOURCE)
        LogUtil.v(i1.a(byteArrayOf(), byteArrayOf()), AF_AD_SET)
        LogUtil.v(i1.a(byteArrayOf(), byteArrayOf()), AF_AD_GROUP)
        LogUtil.v(i1.a(byteArrayOf(), byteArrayOf()), AF_AD_IMPRESSION)
        LogUtil.v(i1.a(byteArrayOf(), byteArrayOf()), MEDIA_SOURCE)
        LogUtil.v(i1.a(byteArrayOf(), byteArrayOf()), MEDIA_SOURCE_DEFAULT)
        LogUtil.v(i1.a(byteArrayOf(), byteArrayOf()), CAMPAIGN)
        LogUtil.v(i1.a(byteArrayOf(), byteArrayOf()), ATT_GET_CAMPAIGN_VALUE)
        LogUtil.v(i1.a(byteArrayOf(), byteArrayOf()), ATT_GET_CAMPAIGN)
        LogUtil.v(i1.a(byteArrayOf(), byteArrayOf()), ATT_ON_GOT_CAMPAIGN_DATA)
        LogUtil.v(i1.a(byteArrayOf(), byteArrayOf()), ATT_GET_AD_SET_ID)
        LogUtil.v(i1.a(byteArrayOf(), byteArrayOf()), ATT_GET_ADGROUP_ID)
        LogUtil.v(i1.a(byteArrayOf(), byteArrayOf()), ATT_IS_USER_BUY)
        LogUtil.v(i1.a(byteArrayOf(), byteArrayOf()), ATT_REGISTER)
        LogUtil.v(i1.a(byteArrayOf(), byteArrayOf()), ATT_UNREGISTER)
        LogUtil.v(i1.a(byteArrayOf(), byteArrayOf()), AD_SET)
        LogUtil.v(i1.a(byteArrayOf(), byteArrayOf()), ADGROUP)
        LogUtil.v(i1.a(byteArrayOf(), byteArrayOf()), ADJUST_ACTIVE_BUY)
        LogUtil.v(i1.a(byteArrayOf(), byteArrayOf()), ADJUST_APP_TOKEN)
        LogUtil.v(i1.a(byteArrayOf(), byteArrayOf()), ATTRIBUTION_ID)
        LogUtil.v(i1.a(byteArrayOf(), byteArrayOf()), ACTIVE_BUY)
        LogUtil.v(i1.a(byteArrayOf(), byteArrayOf()), ATTR_URL)
        LogUtil.v(i1.a(byteArrayOf(), byteArrayOf()), USR_ABS)
        LogUtil.v(i1.a(byteArrayOf(), byteArrayOf()), CHANNEL)
        LogUtil.v(i1.a(byteArrayOf(), byteArrayOf()), CLICK_LABEL)
        LogUtil.v(i1.a(byteArrayOf(), byteArrayOf()), CREATIVE)
        LogUtil.v(i1.a(byteArrayOf(), byteArrayOf()), ADJUST_ID)
        LogUtil.v(i1.a(byteArrayOf(), byteArrayOf()), ASCRIBE_INFO)
        LogUtil.v(i1.a(byteArrayOf(), byteArrayOf()), ADJUST_CACHE)
        LogUtil.v(i1.a(byteArrayOf(), byteArrayOf()), TRACK_ADJUST_EVENT_V2)
        LogUtil.v(i1.a(byteArrayOf(), byteArrayOf()), TRACK_ADJUST_REVENUE_EVENT_V2)
        LogUtil.v(i1.a(byteArrayOf(), byteArrayOf()), TRACK_APPSFLYER_EVENT)
    }
}

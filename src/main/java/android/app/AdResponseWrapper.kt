/*
 * Wraps an AdMob ResponseInfo for an ad and turns its loaded adapter's details into identifiers,
 * names and JSON reports. A subclass supplies createResponseInfo. refresh stores that result and
 * reports it, and setAdValue stores a paid-event value and reports it, so both build their JSON
 * from whatever responseInfo holds at that moment. getId, getPlacement and getName read the loaded
 * AdapterResponseInfo through findCredentialValue, getNormalizedSourceName and resolveNetworkKey.
 * Those helpers check whether the ad source id equals a decoded constant and then read the
 * credentials Bundle. onDestroy clears both fields, after which these getters fall back to null or
 * a default.
 */
package android.app

import android.os.Bundle
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdapterResponseInfo
import com.google.android.gms.ads.ResponseInfo
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

/**
 * Base for ads that expose AdMob [ResponseInfo] and report its adapter details as JSON.
 * Subclasses implement [createResponseInfo]; [refresh] stores its result and passes the
 * adapter JSON to [BaseAd.onLoadResult].
 */
abstract class AdResponseWrapper(id: String, name: String) : BaseAd(id, name), AdSource {

    /**
     * Set by refresh and cleared by onDestroy; every adapter lookup reads the loaded adapter from
     * here, so calls made before refresh see null.
     */
    @JvmField
    var responseInfo: ResponseInfo? = null

    /**
     * Last value given to setAdValue; getBaseValue reads it.
     */
    @JvmField
    var adValue: AdValue? = null

    /**
     * Divides the micro-unit value by 1000, so 1,500,000 micros gives 1500.0; with no value stored
     * it returns 0.0.
     */
    override fun getBaseValue(): Double {
        return adValue?.let { it.valueMicros / 1000.0 } ?: 0.0
    }

    override fun getSubcategory(): String {
        return StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    /**
     * The JSON built here reads only responseInfo, so the report shows the current adapter details
     * whatever value arrives.
     */
    fun setAdValue(value: AdValue?) {
        adValue = value
        recordImpression(buildInfoJson())
    }

    /**
     * Clearing both fields sends getBaseValue back to 0.0 and puts every adapter lookup on its
     * null path.
     */
    override fun onDestroy() {
        responseInfo = null
        adValue = null
    }

    /**
     * Order matters: responseInfo must be assigned before buildInfoJson runs, because that method
     * reads it for both entries.
     */
    fun refresh() {
        responseInfo = createResponseInfo()
        recordLoaded(buildInfoJson())
    }

    /**
     * Both entries come from the loaded adapter; when responseInfo or its loaded adapter is null,
     * put receives null, which JSONObject treats as removing the key, so the object can come back
     * empty.
     */
    fun buildInfoJson(): JSONObject {
        val obj = JSONObject()
        obj.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), responseInfo?.loadedAdapterResponseInfo?.zzb())
        obj.put(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()), responseInfo?.loadedAdapterResponseInfo?.adapterClassName)
        return obj
    }


    /**
     * Called on each refresh; returning null leaves every adapter lookup on its null path.
     */
    abstract fun createResponseInfo(): ResponseInfo?

    override fun getId(): String? {
        // Delegates to findCredentialValue, so the result may be a single credential or the whole
        // credentials bundle serialized as JSON.
        return findCredentialValue(responseInfo?.loadedAdapterResponseInfo)
    }

    override fun getPlacement(): String? {
        return getNormalizedSourceName(responseInfo?.loadedAdapterResponseInfo)
    }

    /**
     * Always the same value as getId.
     */
    override fun getSlotId2(): String? {
        return getId()
    }

    override fun getName(): String {
        return resolveNetworkKey(responseInfo?.loadedAdapterResponseInfo)
    }

    /**
     * Returns false in every case.
     */
    override fun isEnabled(): Boolean {
        return false
    }

    // Maps the adapter's class name to a short network key.
    fun resolveNetworkKey(info: AdapterResponseInfo?): String {
        // When the ad source id matches the decoded constant, the raw name comes from a
        // credentials entry instead of the adapter class name; a null info, or a null result from
        // either branch, returns a decoded default.
        val raw = if (info?.adSourceId == StringDecoder.decode(byteArrayOf(), byteArrayOf())) {
            info.credentials.getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        } else {
            info?.adapterClassName
        } ?: return StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // Keeps only the last piece of the split, lowercased with the device's default locale and
        // with one substring replaced, so the outcome can vary with locale.
        val base = raw.split(*charArrayOf()).takeIf { it.isNotEmpty() }?.last()?.lowercase(Locale.getDefault())?.replace(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf())) ?: return StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // Rules are tested top to bottom and the first contained substring wins, so a name
        // matching two patterns gets the earlier key. Since base is already lowercased, ignoreCase
        // only changes matches for patterns containing uppercase letters. Unmatched names come
        // back as the processed base.
        return when {
            base.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()), ignoreCase = true) -> StringDecoder.decode(byteArrayOf(), byteArrayOf())
            base.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()), ignoreCase = true) -> StringDecoder.decode(byteArrayOf(), byteArrayOf())
            base.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf())) -> StringDecoder.decode(byteArrayOf(), byteArrayOf())
            base.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf())) -> StringDecoder.decode(byteArrayOf(), byteArrayOf())
            base.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()), ignoreCase = true) -> StringDecoder.decode(byteArrayOf(), byteArrayOf())
            base.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()), ignoreCase = true) -> StringDecoder.decode(byteArrayOf(), byteArrayOf())
            base.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf())) -> StringDecoder.decode(byteArrayOf(), byteArrayOf())
            base.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()), ignoreCase = true) -> StringDecoder.decode(byteArrayOf(), byteArrayOf())
            base.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()), ignoreCase = true) -> StringDecoder.decode(byteArrayOf(), byteArrayOf())
            base.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()), ignoreCase = true) -> StringDecoder.decode(byteArrayOf(), byteArrayOf())
            base.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()), ignoreCase = true) -> StringDecoder.decode(byteArrayOf(), byteArrayOf())
            base.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()), ignoreCase = true) -> StringDecoder.decode(byteArrayOf(), byteArrayOf())
            base.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf())) -> StringDecoder.decode(byteArrayOf(), byteArrayOf())
            base.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf())) -> StringDecoder.decode(byteArrayOf(), byteArrayOf())
            base.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()), ignoreCase = true) -> StringDecoder.decode(byteArrayOf(), byteArrayOf())
            else -> base
        }
    }

    // Looks up the ad unit id in the adapter credentials, falling back to the whole bundle as JSON.
    fun findCredentialValue(info: AdapterResponseInfo?): String? {
        // A null adapter or missing credentials returns null at once.
        val credentials = info?.credentials ?: return null
        var candidate: String? = null
        // For the matching ad source, one credentials entry holds JSON text; it is parsed and two
        // keys are tried in turn, and a missing entry, invalid JSON or absent keys (optString
        // gives an empty string) leave candidate empty.
        if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) == info.adSourceId) {
            val blob = credentials.getString(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()))
            val jobj = blob.takeIf { it != null }?.let { runCatching { JSONObject(it) }.getOrNull() }
            candidate = jobj?.optString(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()))
            if (candidate.isNullOrEmpty()) candidate = jobj?.optString(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()))
        }
        // Each later step runs only while candidate is still null or empty, so the first non-empty
        // credential in this fixed order wins.
        if (candidate.isNullOrEmpty()) candidate = credentials.getString(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()))
        if (candidate.isNullOrEmpty()) candidate = credentials.getString(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()))
        if (candidate.isNullOrEmpty()) candidate = credentials.getString(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()))
        if (candidate.isNullOrEmpty()) candidate = credentials.getString(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()))
        if (candidate.isNullOrEmpty()) candidate = credentials.getString(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()))
        if (candidate.isNullOrEmpty()) candidate = credentials.getString(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()))
        if (candidate.isNullOrEmpty()) candidate = credentials.getString(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()))
        if (candidate.isNullOrEmpty()) candidate = credentials.getString(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()))
        // As a last resort the whole bundle is serialized; any exception there yields null instead
        // of propagating.
        if (candidate.isNullOrEmpty()) candidate = runCatching { bundleToJson(credentials) }.getOrNull()
        return candidate
    }

    /**
     * Uses the same source-id check as resolveNetworkKey. For the matching source, the credentials
     * entry falls back to adSourceInstanceName when absent; otherwise adSourceName is used. A null
     * from either branch returns null.
     */
    fun getNormalizedSourceName(info: AdapterResponseInfo?): String? {
        val rawName = if (info?.adSourceId == StringDecoder.decode(byteArrayOf(), byteArrayOf())) {
            info.credentials.getString(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()), info.adSourceInstanceName)
        } else {
            info?.adSourceName
        } ?: return null
        // Lowercases with the default locale, then replaces one decoded substring with another.
        return rawName.lowercase(Locale.getDefault()).replace(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()), StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()))
    }

    /**
     * JSONObject.put rejects values such as NaN or infinite doubles with JSONException, which this
     * passes to the caller; findCredentialValue catches it.
     */
    @Throws(JSONException::class)
    fun bundleToJson(bundle: Bundle): String {
        val obj = JSONObject()
        for (key in bundle.keySet()) {
            // A null bundle value removes the key instead of storing it.
            obj.put(key, bundle.get(key))
        }
        return obj.toString()
    }


}

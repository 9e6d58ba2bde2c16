/*
 * Collects attributes for one named event through chained put calls, then sends them to AppsFlyer
 * when commit runs. Every put overload writes into one shared map. commit logs the name and each
 * attribute, then passes that map and the application from AppContext to AppsFlyerLib.logEvent.
 * The map is never cleared here, so committing twice sends the same attributes again.
 */
package android.content

import android.app.Application
import android.os.Bundle
import com.android.content.core.attribute.AttributeEvent
import com.android.content.core.common.constant.Attribute
import com.android.content.log.LogUtil
import com.appsflyer.AppsFlyerLib

/**
 * AppsFlyer 事件实现
 *
 * 用于记录事件并发送到 AppsFlyer。
 */
class AppsFlyerEvent(private val name: String) : AttributeEvent {

    /**
     * A later put with the same key replaces the earlier value. mutableMapOf returns a
     * LinkedHashMap, so insertion order is kept in the log line.
     */
    private val attributes = mutableMapOf<String, Any>()

    /**
     * 提交事件
     */
    override fun commit() {
        // An empty name makes commit do nothing: there is no log and no AppsFlyer call.
        if (name.isNotEmpty()) {
            LogUtil.d(StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf())) {
                append("${Attribute.APPSFLYER}${StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf())}$name")
                append(StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf()))
                // Each pair is appended as " key=value,", so the log text ends with a comma after
                // the last attribute.
                for ((key, value) in attributes) {
                    append(" $key=$value,")
                }
            }
            val app: Application = AppContext.getApplication()
            // Receives the same map instance that later put calls keep writing to.
            AppsFlyerLib.getInstance().logEvent(app, name, attributes)
        }
    }

    /**
     * 添加字符串属性
     */
    override fun put(key: String, value: String): AttributeEvent = apply {
        // Only the String overload also drops empty values, so put("k", "") leaves any earlier
        // value for k unchanged.
        if (key.isNotEmpty() && value.isNotEmpty()) {
            attributes[key] = value
        }
    }

    /**
     * 设置收入和货币类型
     */
    override fun setRevenue(revenue: Double, currency: String): AttributeEvent = apply {
        // These two entries have no emptiness check. They overwrite whatever earlier puts stored
        // under the same keys.
        attributes[StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf())] = revenue
        attributes[StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf())] = currency
    }

    /**
     * 添加长整型属性
     */
    override fun put(key: String, value: Long): AttributeEvent = apply {
        if (key.isNotEmpty()) {
            attributes[key] = value
        }
    }

    /**
     * 添加整型属性
     */
    override fun put(key: String, value: Int): AttributeEvent = apply {
        if (key.isNotEmpty()) {
            attributes[key] = value
        }
    }

    /**
     * 添加双精度浮点属性
     */
    override fun put(key: String, value: Double): AttributeEvent = apply {
        if (key.isNotEmpty()) {
            attributes[key] = value
        }
    }

    /**
     * 添加布尔属性
     */
    override fun put(key: String, value: Boolean): AttributeEvent = apply {
        if (key.isNotEmpty()) {
            attributes[key] = value
        }
    }

    /**
     * 添加任意类型属性
     */
    override fun put(key: String, value: Any): AttributeEvent = apply {
        if (key.isNotEmpty()) {
            attributes[key] = value
        }
    }

    /**
     * 批量添加属性
     */
    override fun put(bundle: Bundle?): AttributeEvent = apply {
        // A null bundle is ignored, and null values inside it are skipped.
        bundle?.let {
            for (key in it.keySet()) {
                val value = it.get(key)
                if (value != null) {
                    // Here value is smart-cast to Any, so the Any overload runs even for String
                    // entries. Empty strings from a Bundle are therefore stored, while empty keys
                    // are still rejected.
                    put(key, value)
                }
            }
        }
    }
}

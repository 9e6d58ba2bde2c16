/*
 * Keeps one attribution record of type T together with its parsed AttributionInfo, and persists
 * the parsed form as JSON through CacheAscribeInfoStore. Reading info lazily rebuilds the parsed
 * record from that JSON whenever state holds none. updateData parses incoming data and drops it
 * when the new media source is empty, unchanged, or would replace a non-default source with a
 * default one. Otherwise it stores the data, rewrites the JSON and notifies the registered
 * listeners. Subclasses supply parse and key.
 */
package android.content

import android.content.DecodedAppender as D
import com.android.content.core.common.constant.Attribute
import com.android.content.listener.AscribeChangeListener
import com.android.content.log.LogUtil
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 获取归因数据
 */
abstract class BaseDataStore<T>(data: AttributionInfo.Holder) : AscribeApi<T> {
    /**
     * Holds both the raw value and the parsed info; updateData writes both, and the info getter
     * fills info from JSON.
     */
    var state: AttributionInfo.Holder = data

    /**
     * Backing store for the json property, so the parsed info can be restored after state loses
     * it.
     */
    private val jsonSource = CacheAscribeInfoStore()
    private val loaded = AtomicBoolean(false)
    private val listeners = mutableListOf<AscribeChangeListener>()


    override val info: AttributionInfo?
        get() {
            // Restores only when info is null; if json is also null, info stays null and the
            // lookup is retried on the next read.
            if (state.info == null) {
                state.info = json?.let {
                    it.fromJson()
                }
                if (state.info != null) {
                    LogUtil.i(
                        i1.a(byteArrayOf(), byteArrayOf()),
                        i1.a(byteArrayOf(), byteArrayOf()) + key + i1.a(byteArrayOf(), byteArrayOf()) + state.info
                    )
                }
            }
            return state.info
        }

    /**
     * Reading info here may load it from JSON, so this check can fill state.info as a side effect.
     */
    override val hasData: Boolean
        get() = loaded.get() || !info?.mediaSource.isNullOrEmpty()


    override fun addChangeListener(listener: AscribeChangeListener) {
        // Rejecting duplicates keeps each listener to one onChange call per accepted update.
        if (listeners.contains(listener)) {
            return
        }

        listeners.add(listener)
    }

    override fun removeChangeListener(listener: AscribeChangeListener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }

    override var json: JSONObject?
        get() = jsonSource.info
        set(value) {
            jsonSource.info = value
        }

    override val rawString: String?
        get() = state.value?.toString()

    override fun updateData(data: T?) {
        // A null update is ignored and leaves state, json and listeners untouched.
        if (data == null) {
            return
        }

        val parsed = parse(data)
        val nextMediaSourceName = parsed.mediaSource
        val infoCurrent = info
        val mediaSourceNameCurrent = infoCurrent?.mediaSource
        // For example, if the current source is "x", an update parsing to "x" or to "" is only
        // logged and then discarded.
        if (nextMediaSourceName.isEmpty() || nextMediaSourceName == mediaSourceNameCurrent) {
            val tag = i1.a(byteArrayOf(), byteArrayOf())
            val builder = StringBuilder()
                .append(i1.a(byteArrayOf(), byteArrayOf())).append(key)
                .append(i1.a(byteArrayOf(), byteArrayOf())).append(data)
            LogUtil.v(
                tag,
                D.a(byteArrayOf(), byteArrayOf(), builder, mediaSourceNameCurrent)
                    .append(i1.a(byteArrayOf(), byteArrayOf())).toString()
            )
            return
        }

        // Rejects a downgrade: an update is refused when the current source is non-default and the
        // next one is not, so an existing non-default attribution is kept.
        if (AttributionInfo.isNonDefaultMediaSource(mediaSourceNameCurrent) && AttributionInfo.isNonDefaultMediaSource(
                nextMediaSourceName
            ).not()
        ) {
            val tag = i1.a(byteArrayOf(), byteArrayOf())
            val builder = StringBuilder()
                .append(i1.a(byteArrayOf(), byteArrayOf())).append(key)
            val builderWithNext = D.a(byteArrayOf(), byteArrayOf(), builder, nextMediaSourceName)
                .append(i1.a(byteArrayOf(), byteArrayOf()))
                .append(Attribute.ATT_IS_USER_BUY)
            LogUtil.v(
                tag,
                D.a(byteArrayOf(), byteArrayOf(), builderWithNext, mediaSourceNameCurrent)
                    .append(i1.a(byteArrayOf(), byteArrayOf()))
                    .append(Attribute.ATT_IS_USER_BUY)
                    .append(i1.a(byteArrayOf(), byteArrayOf())).append(data)
                    .append(i1.a(byteArrayOf(), byteArrayOf()))
                    .toString()
            )
            return
        }

        // State is updated before the JSON write so that toJson serialises the newly parsed info.
        state.value = data
        state.info = parsed
        val tag = i1.a(byteArrayOf(), byteArrayOf())
        val builder = StringBuilder()
            .append(i1.a(byteArrayOf(), byteArrayOf())).append(key)
        LogUtil.i(
            tag,
            D.a(byteArrayOf(), byteArrayOf(), builder, mediaSourceNameCurrent)
                .append(i1.a(byteArrayOf(), byteArrayOf()))
                .append(data).toString()
        )

        // store json data
        try {
            // A failure in toJson is only logged; the new state is kept and listeners are still
            // notified.
            json = state.info?.let {
                it.toJson()
            }
        } catch (e: Exception) {
            LogUtil.e(
                i1.a(byteArrayOf(), byteArrayOf()),
                i1.a(byteArrayOf(), byteArrayOf()) + key + i1.a(byteArrayOf(), byteArrayOf()),
                e
            )
        }

        //notify listeners
        listeners.forEach {
            // Runs only for accepted updates, after state and json have been written, so listeners
            // read the new info.
            it.onChange()
        }
    }

    /**
     *  从原始 data 中解析归因信息
     */
    abstract fun parse(data: T) : AttributionInfo

    /*
     * 数据唯一标识
     */
    abstract val key: String
}

package android.app

import android.app.StringDecoder as StringDecoder2
import com.android.content.advertise.AdFormat
import com.android.content.log.LogUtil

class AdLoader(private val tag: String) : AdSlot() {
    private var callback: AdLifecycle? = null

    private var pending = false
    fun setCallback(lifecycle: AdLifecycle) {
        callback = lifecycle
    }

    override fun performLoad(format: AdFormat, sources: MutableCollection<BaseAd>) {
        val current = listener
        loadAds(format, sources, object : TimedAdLoad.Listener(current) {
            override fun onLoaded(slot: TimedAdLoad) {
                this@AdLoader.pending = true
                val source = slot.adapter
                val remove = sources.remove(source)
                this@AdLoader.listener?.onAdLoaded(source)
                if (remove) {
                    val logTag = StringDecoder2.decode(byteArrayOf(), byteArrayOf())
                    val decoder = StringDecoder2.decoder
                    LogAppender.appendAndLog(
                            TextAppender.appendEntry(source, StringBuilder("(").append(format.id)
                                    .append(decoder.decrypt(byteArrayOf(), byteArrayOf())).append(this@AdLoader.tag)
                                    .append(decoder.decrypt(byteArrayOf(), byteArrayOf())).append(source.key)
                                    .append(decoder.decrypt(byteArrayOf(), byteArrayOf())).append(source.label)
                                    .append(decoder.decrypt(byteArrayOf(), byteArrayOf())).append(source.name).append(' '), ' ').append(source.describe())
                                    .append(decoder.decrypt(byteArrayOf(), byteArrayOf())).append(this@AdLoader.pending),
                            decoder.decrypt(byteArrayOf(), byteArrayOf()),
                            LogUtil,
                            logTag
                    )
                    this@AdLoader.loadAds(format, sources, this)
                } else {
                    val logTag = StringDecoder2.decode(byteArrayOf(), byteArrayOf())
                    val decoder = StringDecoder2.decoder
                    val details = TextAppender.appendEntry(source, StringBuilder("(").append(format.id)
                            .append(decoder.decrypt(byteArrayOf(), byteArrayOf())).append(this@AdLoader.tag)
                            .append(decoder.decrypt(byteArrayOf(), byteArrayOf())).append(source.key)
                            .append(decoder.decrypt(byteArrayOf(), byteArrayOf())).append(source.label)
                            .append(decoder.decrypt(byteArrayOf(), byteArrayOf())).append(source.name).append(' '), ' ').append(source.describe())
                    LogUtil.v(
                            logTag,
                            DecryptAppender.appendDecrypted(decoder, byteArrayOf(), byteArrayOf(), details)
                    )
                }
            }

            override fun onFailed(slot: TimedAdLoad, code: Int, message: String) {
                val source = slot.adapter
                if (sources.remove(source)) {
                    val logTag = StringDecoder2.decode(byteArrayOf(), byteArrayOf())
                    val decoder = StringDecoder2.decoder
                    val details = TextAppender.appendEntry(source, StringBuilder("(").append(format.id)
                            .append(decoder.decrypt(byteArrayOf(), byteArrayOf())).append(this@AdLoader.tag)
                            .append(decoder.decrypt(byteArrayOf(), byteArrayOf())).append(source.key)
                            .append(decoder.decrypt(byteArrayOf(), byteArrayOf())).append(source.label)
                            .append(decoder.decrypt(byteArrayOf(), byteArrayOf())).append(source.name).append(' '), ' ').append(source.describe())
                    val withCode = DecryptIntAppender.appendDecrypted(decoder, byteArrayOf(), byteArrayOf(), details, code).append('-').append(message)
                    LogUtil.d(
                            logTag,
                            DecryptAppender.appendDecrypted(decoder, byteArrayOf(), byteArrayOf(), withCode)
                    )
                    this@AdLoader.loadAds(format, sources, this)
                } else {
                    val logTag = StringDecoder2.decode(byteArrayOf(), byteArrayOf())
                    val decoder = StringDecoder2.decoder
                    val details = TextAppender.appendEntry(source, StringBuilder("(").append(format.id)
                            .append(decoder.decrypt(byteArrayOf(), byteArrayOf())).append(this@AdLoader.tag)
                            .append(decoder.decrypt(byteArrayOf(), byteArrayOf())).append(source.key)
                            .append(decoder.decrypt(byteArrayOf(), byteArrayOf())).append(source.label)
                            .append(decoder.decrypt(byteArrayOf(), byteArrayOf())).append(source.name).append(' '), ' ').append(source.describe())
                    val withCode = DecryptIntAppender.appendDecrypted(decoder, byteArrayOf(), byteArrayOf(), details, code).append('-').append(message)
                    LogUtil.v(
                            logTag,
                            DecryptAppender.appendDecrypted(decoder, byteArrayOf(), byteArrayOf(), withCode)
                    )
                }
            }
        })
    }

    override fun release() {}

    // Works through the sources one at a time; a source whose key already appears
    // in the stored ad groups for this format is skipped instead of loaded.
    private fun loadAds(format: AdFormat, sources: MutableCollection<BaseAd>, adCallback: TimedAdLoad.Listener) {

        if (sources.isEmpty()) {
            if (pending) {
                callback?.onStop()
            } else {
                callback?.onStart()
            }
            callback = null
        } else {
            val old =
                    AdManager.adStore.getAdGroups(format.id, 1)
            val elems = mutableListOf<BaseAd>()
            if (old != null) {
                for ((_, v) in old) {
                    elems.addAll(v)
                }
            }
            val first = sources.first()
            val flist = elems.filter { i -> i.key == first.key }
            if (flist.isNotEmpty()) {
                pending = true
                sources.remove(first)
                val logTag = StringDecoder2.decode(byteArrayOf(), byteArrayOf())
                val decoder = StringDecoder2.decoder
                LogUtil.i(
                        logTag,
                        TextAppender.appendEntry(first, StringBuilder("(").append(format.id)
                                .append(decoder.decrypt(byteArrayOf(), byteArrayOf())).append(tag)
                                .append(decoder.decrypt(byteArrayOf(), byteArrayOf())).append(first.key)
                                .append(decoder.decrypt(byteArrayOf(), byteArrayOf())).append(first.label)
                                .append(decoder.decrypt(byteArrayOf(), byteArrayOf())).append(first.name).append(' '), ' ').append(first.describe())
                                .append(decoder.decrypt(byteArrayOf(), byteArrayOf())).append(pending)
                                .append(decoder.decrypt(byteArrayOf(), byteArrayOf())).toString()
                )
                loadAds(format, sources, adCallback)
            } else {
                val slot = TimedAdLoad(first)
                slot.setListener(adCallback)
                slot.load(format)
                val logTag = StringDecoder2.decode(byteArrayOf(), byteArrayOf())
                val decoder = StringDecoder2.decoder
                val details = TextAppender.appendEntry(first, StringBuilder("(").append(format.id)
                        .append(decoder.decrypt(byteArrayOf(), byteArrayOf())).append(tag)
                        .append(decoder.decrypt(byteArrayOf(), byteArrayOf())).append(first.key)
                        .append(decoder.decrypt(byteArrayOf(), byteArrayOf())).append(first.label)
                        .append(decoder.decrypt(byteArrayOf(), byteArrayOf())).append(first.name).append(' '), ' ').append(first.describe())
                LogUtil.d(
                        logTag,
                        DecryptAppender.appendDecrypted(decoder, byteArrayOf(), byteArrayOf(), details)
                )
            }
        }
    }
}

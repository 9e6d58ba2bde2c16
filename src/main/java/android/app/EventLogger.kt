package android.app

import android.app.StringDecoder as StringDecoder2

object EventLogger {
    fun storeValues(adId: String?, key: String?, rule: String?) {
        EventFactory.editor(if (key == StringDecoder2.decode(byteArrayOf(), byteArrayOf())) StringDecoder2.decoder.decrypt(byteArrayOf(), byteArrayOf()) else StringDecoder2.decoder.decrypt(byteArrayOf(), byteArrayOf())).put(StringDecoder2.decoder.decrypt(byteArrayOf(), byteArrayOf()), adId).put(StringDecoder2.decoder.decrypt(byteArrayOf(), byteArrayOf()), rule).put(StringDecoder2.decoder.decrypt(byteArrayOf(), byteArrayOf()), CacheCounters.INSTANCE.getCountB(adId, key)).put(StringDecoder2.decoder.decrypt(byteArrayOf(), byteArrayOf()), CacheCounters.INSTANCE.getValidCount(adId, key)).put(StringDecoder2.decoder.decrypt(byteArrayOf(), byteArrayOf()), CacheCounters.INSTANCE.getCountA(adId, key)).commit()
    }

    fun storeValue(adId: String?, key: String?) {
        EventFactory.editor(if (key == StringDecoder2.decode(byteArrayOf(), byteArrayOf())) StringDecoder2.decoder.decrypt(byteArrayOf(), byteArrayOf()) else StringDecoder2.decoder.decrypt(byteArrayOf(), byteArrayOf())).put(StringDecoder2.decoder.decrypt(byteArrayOf(), byteArrayOf()), adId).put(StringDecoder2.decoder.decrypt(byteArrayOf(), byteArrayOf()), CacheCounters.INSTANCE.getCountB(adId, key)).commit()
    }

    fun storeFallback(adId: String?, key: String?) {
        storeValues(adId, key, StringDecoder2.decode(byteArrayOf(), byteArrayOf()))
    }

    fun storeDefault(adId: String?, key: String?) {
        storeValues(adId, key, StringDecoder2.decode(byteArrayOf(), byteArrayOf()))
    }
}

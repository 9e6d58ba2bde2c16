package android.app

import android.app.StringDecoder as StringDecoder2

object EventLogger {
    fun storeValues(str: String?, str2: String?, str3: String?) {
        EventFactory.editor(if (str2 == StringDecoder2.decode(byteArrayOf(), byteArrayOf())) StringDecoder2.decoder.decrypt(byteArrayOf(), byteArrayOf()) else StringDecoder2.decoder.decrypt(byteArrayOf(), byteArrayOf())).put(StringDecoder2.decoder.decrypt(byteArrayOf(), byteArrayOf()), str).put(StringDecoder2.decoder.decrypt(byteArrayOf(), byteArrayOf()), str3).put(StringDecoder2.decoder.decrypt(byteArrayOf(), byteArrayOf()), CacheCounters.INSTANCE.getCountB(str, str2)).put(StringDecoder2.decoder.decrypt(byteArrayOf(), byteArrayOf()), CacheCounters.INSTANCE.getValidCount(str, str2)).put(StringDecoder2.decoder.decrypt(byteArrayOf(), byteArrayOf()), CacheCounters.INSTANCE.getCountA(str, str2)).commit()
    }

    fun storeValue(str: String?, str2: String?) {
        EventFactory.editor(if (str2 == StringDecoder2.decode(byteArrayOf(), byteArrayOf())) StringDecoder2.decoder.decrypt(byteArrayOf(), byteArrayOf()) else StringDecoder2.decoder.decrypt(byteArrayOf(), byteArrayOf())).put(StringDecoder2.decoder.decrypt(byteArrayOf(), byteArrayOf()), str).put(StringDecoder2.decoder.decrypt(byteArrayOf(), byteArrayOf()), CacheCounters.INSTANCE.getCountB(str, str2)).commit()
    }

    fun storeFallback(str: String?, str2: String?) {
        storeValues(str, str2, StringDecoder2.decode(byteArrayOf(), byteArrayOf()))
    }

    fun storeDefault(str: String?, str2: String?) {
        storeValues(str, str2, StringDecoder2.decode(byteArrayOf(), byteArrayOf()))
    }
}

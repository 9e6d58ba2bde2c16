/*
 * Holds four content-type strings decoded by StringFogDecoder.decrypt on first access; Request and
 * its Builder start from DEFAULT.
 */
package com.android.content.network.bean.constant

import android.content.StringFogDecoder

object ContentType {
    val DEFAULT = StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf())
    val FORM = StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf())
    val OCTET = StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf())
    val JSON = StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf())
}

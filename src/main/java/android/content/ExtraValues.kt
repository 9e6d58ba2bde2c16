/*
 * Extensions that read named values from an InAppMessage via the badge of the first item whose
 * imageUrl equals the name. A null message, an empty name or no match gives false, -1, -1f or "".
 */
package android.content

private fun findValue(inAppMessage: InAppMessage, name: String?): String? {
    if (name.isNullOrEmpty()) {
        return null
    }

    return inAppMessage.items?.firstOrNull { item ->
        item.imageUrl == name
    }?.badge
}


fun InAppMessage?.isTrueValue(name: String?): Boolean {
    return this?.let { findValue(it, name) } == StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf())
}

fun InAppMessage?.getFloatValue(name: String?): Float {
    return this?.let { findValue(it, name) }?.toFloatOrNull() ?: -1f
}

fun InAppMessage?.getIntValue(name: String?): Int {
    return this?.let { findValue(it, name) }?.toIntOrNull() ?: -1
}

fun InAppMessage?.getStringValue(name: String?): String {
    return this?.let { findValue(it, name) } ?: ""
}

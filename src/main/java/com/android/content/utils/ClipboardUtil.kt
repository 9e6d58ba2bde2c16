/*
 * Copies text to the system clipboard as a plain-text clip and reports the outcome as a Boolean.
 */
package com.android.content.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.StringFogDecoder

object ClipboardUtil {
    fun copy(context: Context, text: CharSequence?): Boolean {
        // Null or empty text counts as success without touching the clipboard.
        if (text.isNullOrEmpty()) {
            return true
        }
        // Any exception yields false; if the service is not a ClipboardManager, the clip is never
        // set yet true is still returned.
        return try {
            val clipboard: ClipboardManager? = context.getSystemService(StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf())) as? ClipboardManager
            val clip: ClipData = ClipData.newPlainText(StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf()), text)
            clipboard?.setPrimaryClip(clip)
            true
        } catch (ignored: Exception) {
            false
        }
    }
}

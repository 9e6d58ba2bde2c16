package com.android.content.listener

/** Told when the stored attribution changes. */
fun interface AscribeChangeListener {
    fun onChange()
}

/*
 * Background and foreground callbacks; both default to no-ops, so implementers override either
 * one.
 */
package com.android.content.listener

import android.app.Activity

interface AppStatusChangeListener {
    fun onBackground(activity: Activity) {}
    fun onForeground(activity: Activity) {}
}

/*
 * Gives push code the Application. getApplication returns SearchApp.getInstance().
 */
package com.search.word.push.utils

import android.app.Application
import com.search.word.SearchApp
import kotlin.jvm.JvmStatic

object NotificationKits {
    private lateinit var application: Application
    @JvmStatic
    fun setApplication(application: Application) {
        this.application = application
    }

    @JvmStatic
    fun getApplication(): Application = SearchApp.getInstance()
}

package android.content

import android.app.Application

/** The running Application, as Android's ActivityThread knows it. */
object AppContext {
    val application: Application
        get() = Class.forName("android.app.ActivityThread").getMethod("currentApplication")
            .invoke(null) as Application

    @JvmName("currentApplication")
    fun getApplication(): Application = application

    /** The same, under the name e0.a(). */
    @JvmStatic
    fun a(): Application = application
}

/** The running Application. */
val application: Application
    get() = AppContext.application

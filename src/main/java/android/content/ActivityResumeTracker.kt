/*
 * Records an analytics event each time an activity resumes, carrying a fixed number and the
 * activity's runtime class name, then commits it for storage and upload.
 */
package android.content

import android.content.StringFogDecoder as StringCipher
import android.app.Activity

class ActivityResumeTracker : ActivityLifecycleAdapter() {
    override fun onActivityResumed(activity: Activity) {
        EventTracker.createEvent(StringCipher.decode(byteArrayOf(), byteArrayOf()))
            .put(StringCipher.decode(byteArrayOf(), byteArrayOf()), 511)
            .put(StringCipher.decode(byteArrayOf(), byteArrayOf()), activity::class.java.name)
            .commit()
    }
}

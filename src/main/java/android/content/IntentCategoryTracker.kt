/*
 * Each time an activity is created, logs an event carrying 511 if the launching intent has a
 * particular category.
 */
package android.content

import android.app.Activity
import android.os.Bundle

class IntentCategoryTracker : ActivityLifecycleAdapter() {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // A missing intent or category set gives null, which fails the == true test, so nothing is
        // logged.
        if (activity.intent?.categories?.contains(StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf())) == true) {
            EventTracker
                .createEvent(StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf()))
                .put(StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf()), 511)
                .commit()
        }
    }
}

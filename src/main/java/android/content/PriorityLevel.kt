/*
 * Marks a priority value that stays visible at runtime; its two levels are 1 for low and 2 for
 * high.
 */
package android.content

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.RUNTIME)
annotation class PriorityLevel {

    companion object {
        const val LEVEL_LOW = 1
        const val LEVEL_HIGH = 2
    }
}

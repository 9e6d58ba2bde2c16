/*
 * Named integer constants. Because each is a const val, its value is inlined at the use site at
 * compile time.
 */
package android.content

object EventCodes {
    const val eventCode219 = 219

    const val eventCode511 = 511

    const val eventCode217 = 217

    const val eventCode113 = 113

    const val eventCode216 = 216

    const val eventCode512 = 512

    const val eventCode218 = 218

    const val eventCode112 = 112

    const val eventCode513 = 513
}

/*
 * Lets an implementation accept or reject an in-app message, and gives it an integer priority.
 */
package android.content

interface EventFilter {

    val priority: Int

    fun accepts(message: InAppMessage): Boolean
}

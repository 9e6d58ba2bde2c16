/*
 * Gives subclasses the Context from AppContext.application instead of storing their own.
 */
package android.content

abstract class ContextProvider
{
    fun getContext(): Context
    {
        return AppContext.application
    }
}

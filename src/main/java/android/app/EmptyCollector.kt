/*
 * A FlowCollector that discards every value, so a flow collected with it runs only for its side
 * effects.
 */
package android.app

import kotlinx.coroutines.flow.FlowCollector

object EmptyCollector : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = Unit
}

/*
 * Starts collecting a flow as a new coroutine in the given scope and returns that Job, so
 * cancelling the Job stops the collection.
 */
package android.app

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * By default it runs on Dispatchers.Main.immediate and drops emitted values through
 * EmptyCollector.
 */
fun <T> Flow<T>.launchCollect(
    scope: CoroutineScope,
    context: CoroutineContext = Dispatchers.Main.immediate,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    collector: FlowCollector<T> = EmptyCollector,
): Job = scope.launch(context, start) { collect(collector) }

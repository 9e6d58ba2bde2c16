package android.content

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import com.android.content.log.LogUtil

/** The SDK's own coroutine scope: background threads, one failing job does not stop the others. */
object AppScope : CoroutineScope {
    override val coroutineContext = SupervisorJob() + Dispatchers.IO +
        CoroutineExceptionHandler { _, e -> LogUtil.e("AppScope", e) }
}

/** Collects each value of a state flow in [AppScope]. */
fun <T> StateFlow<T>.launchCollect(collector: (T) -> Unit) = AppScope.launch { collect { collector(it) } }

object FlowLaunchers {
    fun <T> launchFlow(flow: StateFlow<T>, collector: (T) -> Unit) = flow.launchCollect(collector)
}

/*
 * Holds one result or one ApiException and delivers it whether the callback is attached before or
 * after the outcome is set. A pending callback fires once and is then dropped.
 */
package android.content

class TaskResult<T> {

    private var value: T? = null

    private var error: ApiException? = null

    private var successCallback: ((T) -> Unit)? = null

    private var errorCallback: ((ApiException) -> Unit)? = null

    fun setValue(result: T) {
        value = result
        successCallback?.invoke(result)
        successCallback = null
    }

    /**
     * Only the last pending action is kept; calling again before setValue replaces the earlier
     * one.
     */
    fun onSuccess(action: (T) -> Unit) = apply {
        val result = value
        if (result == null) {
            successCallback = action
        } else {
            action.invoke(result)
        }
    }

    fun setError(exception: ApiException) {
        error = exception
        errorCallback?.invoke(exception)
        errorCallback = null
    }

    fun onError(action: (ApiException) -> Unit) = apply {
        val exception = error
        if (exception == null) {
            errorCallback = action
        } else {
            action.invoke(exception)
        }
    }

    /**
     * Resets everything; pending callbacks are discarded without being invoked.
     */
    fun clear() {
        value = null
        error = null
        successCallback = null
        errorCallback = null
    }
}

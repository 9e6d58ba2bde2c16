package android.app

import android.view.ViewGroup
import android.view.ViewTreeObserver

/** The draw and focus listeners that a banner puts on the container showing it; its next show or its destroy removes them. */
class ContainerListeners {
    private var observed: ViewGroup? = null
    private var drawListener: ViewTreeObserver.OnDrawListener? = null
    private var focusListener: ViewTreeObserver.OnWindowFocusChangeListener? = null

    fun observe(
        group: ViewGroup,
        onDraw: ViewTreeObserver.OnDrawListener,
        onFocus: ViewTreeObserver.OnWindowFocusChangeListener
    ) {
        remove()
        observed = group
        drawListener = onDraw
        focusListener = onFocus
        group.viewTreeObserver?.addOnDrawListener(onDraw)
        group.viewTreeObserver?.addOnWindowFocusChangeListener(onFocus)
    }

    fun remove() {
        observed?.viewTreeObserver?.run {
            removeOnDrawListener(drawListener)
            removeOnWindowFocusChangeListener(focusListener)
        }
        observed = null
    }
}

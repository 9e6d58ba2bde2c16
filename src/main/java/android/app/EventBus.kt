/*
 * Defines a listener-based event bus with a process-wide instance that getInstance creates lazily
 * as a ListenerEventBus unless setInstance has supplied another. emit passes an integer id and its
 * arguments to each registered listener.
 */
package android.app

import java.util.Vector

abstract class EventBus {

    abstract fun addListener(listener: EventListener?)
    abstract fun removeListener(listener: EventListener?)
    abstract fun emit(id: Int, vararg args: Any?)

    interface EventListener {
        fun onEvent(id: Int, vararg args: Any?)
    }

    // Notifies listeners from the most recently added to the first.
    class ListenerEventBus : EventBus() {

        @JvmField
        val listeners = Vector<EventListener>()

        override fun addListener(listener: EventListener?) {
            if (listener == null) return
            // Null listeners and ones already registered (by equals) are ignored, so each appears
            // once.
            if (!listeners.contains(listener)) listeners.addElement(listener)
        }

        override fun removeListener(listener: EventListener?) {
            if (listener == null) return
            listeners.removeElement(listener)
        }

        /**
         * Copies the list first so listeners added or removed inside onEvent do not change the
         * current dispatch, then calls them from last registered to first.
         */
        override fun emit(id: Int, vararg args: Any?) {
            var snapshot: Array<EventListener>
            synchronized(this) {
                snapshot = listeners.toTypedArray()
            }
            for (i in snapshot.indices.reversed()) {
                snapshot[i].onEvent(id, *args)
            }
        }
    }

    companion object {
        @JvmField
        var instance: EventBus? = null

        fun getInstance(): EventBus {
            if (instance != null) return instance ?: throw UninitializedPropertyAccessException(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            instance = ListenerEventBus()
            return instance ?: throw UninitializedPropertyAccessException(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }

        /**
         * Passing null makes the next getInstance build a fresh ListenerEventBus.
         */
        fun setInstance(bus: EventBus?) {
            instance = bus
        }
    }
}

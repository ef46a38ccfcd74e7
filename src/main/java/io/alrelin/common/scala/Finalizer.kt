package io.alrelin.common.scala

import java.util.concurrent.atomic.AtomicBoolean

/** Releases something (removes a listener...) when [doFinalize] is called. */
interface Finalizer {
    fun doFinalize()

    companion object {
        /** A finalizer running [f] on its first [doFinalize] only. */
        fun kotlin(f: () -> Unit): Finalizer = object : Finalizer {
            private val done = AtomicBoolean(false)

            override fun doFinalize() {
                // compareAndSet lets only the first call run f, even when calls race; if f throws,
                // later calls still do nothing.
                if (done.compareAndSet(false, true)) f()
            }
        }
    }
}

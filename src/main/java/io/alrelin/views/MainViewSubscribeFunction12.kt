/*
 * Produces a new FXEventRegistration list for an event class by copying the current one, or
 * starting empty, and appending the stored registration.
 */
package io.alrelin.views

import kotlin.reflect.KClass
import tornadofx.FXEvent
import tornadofx.FXEventRegistration

class MainViewSubscribeFunction12(private val registration: FXEventRegistration) : java.util.function.BiFunction<KClass<out FXEvent>, List<FXEventRegistration>?, List<FXEventRegistration>?> {
    override fun apply(t: KClass<out FXEvent>, u: List<FXEventRegistration>?): ArrayList<FXEventRegistration> {
        // The event class t is ignored. For [a, b], the result is [a, b, registration], and the
        // argument list stays as it was.
        val r: ArrayList<FXEventRegistration> = if (u == null) ArrayList() else ArrayList(u)
        r.add(registration)
        return r
    }
}

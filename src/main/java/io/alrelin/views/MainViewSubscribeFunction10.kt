/*
 * Appends one fixed FXEventRegistration to an event class's registration list by building a new
 * list, matching the remapping-function shape that Map.compute takes.
 */
package io.alrelin.views

import kotlin.reflect.KClass
import tornadofx.FXEvent
import tornadofx.FXEventRegistration

class MainViewSubscribeFunction10(private val registration: FXEventRegistration) : java.util.function.BiFunction<KClass<out FXEvent>, List<FXEventRegistration>?, List<FXEventRegistration>?> {
    override fun apply(t: KClass<out FXEvent>, u: List<FXEventRegistration>?): ArrayList<FXEventRegistration> {
        // The key t is unused. A null list becomes [registration], and an existing list is copied
        // before appending, so the caller's list is never mutated.
        val r: ArrayList<FXEventRegistration> = if (u == null) ArrayList() else ArrayList(u)
        r.add(registration)
        return r
    }
}

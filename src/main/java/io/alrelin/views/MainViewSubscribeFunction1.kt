/*
 * Appends one fixed FXEventRegistration to an event class's registration list by building a new
 * list, matching the remapping-function shape that Map.compute takes.
 */
package io.alrelin.views

import kotlin.reflect.KClass
import tornadofx.FXEvent
import tornadofx.FXEventRegistration

class MainViewSubscribeFunction1(private val registration: FXEventRegistration) : java.util.function.BiFunction<KClass<out FXEvent>, List<FXEventRegistration>?, List<FXEventRegistration>?> {
    override fun apply(t: KClass<out FXEvent>, u: List<FXEventRegistration>?): ArrayList<FXEventRegistration> {
        // Copying leaves u unchanged. A null u gives [registration], and [a, b] gives [a, b,
        // registration].
        val r: ArrayList<FXEventRegistration> = if (u == null) ArrayList() else ArrayList(u)
        r.add(registration)
        return r
    }
}

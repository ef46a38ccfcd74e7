/*
 * Builds a new registration list for an event class holding the old entries plus one fixed
 * FXEventRegistration, in the BiFunction form that Map.compute accepts.
 */
package io.alrelin.views

import kotlin.reflect.KClass
import tornadofx.FXEvent
import tornadofx.FXEventRegistration

class MainViewSubscribeFunction11(private val registration: FXEventRegistration) : java.util.function.BiFunction<KClass<out FXEvent>, List<FXEventRegistration>?, List<FXEventRegistration>?> {
    override fun apply(t: KClass<out FXEvent>, u: List<FXEventRegistration>?): ArrayList<FXEventRegistration> {
        // For example, null gives [registration] and [a] gives [a, registration]. A registration
        // already present is added again.
        val r: ArrayList<FXEventRegistration> = if (u == null) ArrayList() else ArrayList(u)
        r.add(registration)
        return r
    }
}

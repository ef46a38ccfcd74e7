/*
 * Acts as a Map.compute-style remapping function that appends one stored registration to the list
 * kept for an event type.
 */
package io.alrelin.controllers

import tornadofx.FXEvent
import tornadofx.FXEventRegistration
import java.util.ArrayList
import java.util.function.BiFunction
import kotlin.reflect.KClass

private class KsqlDbInfoSubscription(private val registration: FXEventRegistration): BiFunction<KClass<out FXEvent>, MutableList<FXEventRegistration>?, ArrayList<FXEventRegistration>>{
    override fun apply(
        t: KClass<out FXEvent>,
        u: MutableList<FXEventRegistration>?
    ): ArrayList<FXEventRegistration> {
        // The event class key is not read. A fresh list is built on each call, so an existing list
        // is copied rather than changed, and a null entry starts the list empty.
        val result = if (u != null) ArrayList(u) else ArrayList()
        result.add(registration)
        return result
    }
}

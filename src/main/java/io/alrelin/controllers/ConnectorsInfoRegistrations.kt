/*
 * Has the shape of a Map.compute remapping function that appends the held registration to the list
 * stored for an event class.
 */
package io.alrelin.controllers

import java.util.function.BiFunction
import kotlin.reflect.KClass
import tornadofx.FXEvent
import tornadofx.FXEventRegistration

class ConnectorsInfoRegistrations(private val registration: FXEventRegistration) : BiFunction<KClass<out FXEvent>, List<FXEventRegistration>?, ArrayList<FXEventRegistration>> {
    override fun apply(t: KClass<out FXEvent>, u: List<FXEventRegistration>?): ArrayList<FXEventRegistration> {
        // Copying into a new ArrayList leaves the old list untouched; a missing entry starts
        // empty, and the key is unused.
        val newList = if (u != null) ArrayList(u) else ArrayList()
        newList.add(registration)
        return newList
    }
}

/*
 * Appends one fixed registration to an event type's registration list, in the key-and-old-value
 * shape that Map.compute expects; the event type itself is ignored.
 */
package io.alrelin.ksqldb

import tornadofx.FXEvent
import tornadofx.FXEventRegistration
import java.util.function.BiFunction
import kotlin.reflect.KClass

class EventRegistrationAppender<T, U, R>(private val registration: FXEventRegistration) :
    BiFunction<KClass<out FXEvent>, List<FXEventRegistration>?, ArrayList<FXEventRegistration>> {
    override fun apply(
        eventType: KClass<out FXEvent>,
        eventRegistrations: List<FXEventRegistration>?
    ): ArrayList<FXEventRegistration> {
        // Copies first so the passed-in list stays unchanged.
        val newList = eventRegistrations
            ?.let { ArrayList(it) } ?: ArrayList()
        newList.add(registration)
        return newList
    }
}

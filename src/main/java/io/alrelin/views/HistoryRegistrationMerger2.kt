/*
 * Remapping function, shaped for Map.compute, that adds the held registration to the end of the
 * list stored for an event class and does not use the key.
 */
package io.alrelin.views

import java.util.function.BiFunction
import kotlin.reflect.KClass
import tornadofx.FXEvent
import tornadofx.FXEventRegistration

class HistoryRegistrationMerger2(private val registration: FXEventRegistration) :
    BiFunction<KClass<out FXEvent>, List<FXEventRegistration>?, ArrayList<FXEventRegistration>> {

    override fun apply(
        event: KClass<out FXEvent>,
        list: List<FXEventRegistration>?
    ): ArrayList<FXEventRegistration> {
        // The incoming list is copied, not changed, and a null list starts empty.
        val newList = list?.let { ArrayList(it) } ?: ArrayList<FXEventRegistration>()
        newList.add(registration)
        return newList
    }
}

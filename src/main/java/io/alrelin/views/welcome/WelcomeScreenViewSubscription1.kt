/*
 * Appends one FXEventRegistration to an event type's registration list, shaped like a Map.compute
 * remapping function taking key and current value.
 */
package io.alrelin.views.welcome

import java.util.function.BiFunction
import kotlin.reflect.KClass
import tornadofx.FXEvent
import tornadofx.FXEventRegistration

class WelcomeScreenViewSubscription1(
    private val registration: FXEventRegistration,
) : BiFunction<KClass<out FXEvent>, List<FXEventRegistration>?, java.util.ArrayList<FXEventRegistration>> {
    override fun apply(
        evt: KClass<out FXEvent>,
        list: List<FXEventRegistration>?,
    ): java.util.ArrayList<FXEventRegistration> {
        // Copies the existing list, or starts empty when it is null, so the caller's list is never
        // mutated; evt is unused.
        val newList = list?.let { java.util.ArrayList(it) } ?: java.util.ArrayList()
        newList.add(registration)
        return newList
    }
}

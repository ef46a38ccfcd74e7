/*
 * Appends one FXEventRegistration to an event type's registration list, shaped like a Map.compute
 * remapping function taking key and current value.
 */
package io.alrelin.views.welcome

import java.util.function.BiFunction
import kotlin.reflect.KClass
import tornadofx.FXEvent
import tornadofx.FXEventRegistration

class WelcomeScreenViewSubscription2(
    private val registration: FXEventRegistration,
) : BiFunction<KClass<out FXEvent>, List<FXEventRegistration>?, java.util.ArrayList<FXEventRegistration>> {
    override fun apply(
        evt: KClass<out FXEvent>,
        list: List<FXEventRegistration>?,
    ): java.util.ArrayList<FXEventRegistration> {
        // Works on a copy, so a list of two registrations yields a new list of three with this one
        // last; duplicates are not checked.
        val newList = list?.let { java.util.ArrayList(it) } ?: java.util.ArrayList()
        newList.add(registration)
        return newList
    }
}

/*
 * Builds an event type's next registration list from its current one.
 */
package io.alrelin.views

import tornadofx.FXEvent
import tornadofx.FXEventRegistration
import java.util.function.BiFunction
import kotlin.reflect.KClass

class MainViewSubscribeRegistration7<T, K, V>(val registration: FXEventRegistration) : BiFunction<KClass<out FXEvent>, MutableList<FXEventRegistration>?, ArrayList<FXEventRegistration>> {
    override fun apply(
        type: KClass<out FXEvent>,
        registrations: MutableList<FXEventRegistration>?
    ): ArrayList<FXEventRegistration> {
        // Copies, so [a, b] gives a new [a, b, registration] while the given list stays unchanged;
        // null gives [registration].
        return (registrations?.let { ArrayList(registrations) } ?: ArrayList<FXEventRegistration>()).apply { add(registration) }
    }
}

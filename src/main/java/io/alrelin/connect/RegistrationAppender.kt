/*
 * Builds a new registration list for an event class, shaped as a BiFunction so it can serve as a
 * remapping function that appends one FXEventRegistration.
 */
package io.alrelin.connect

import tornadofx.FXEvent
import tornadofx.FXEventRegistration
import java.util.function.BiFunction
import kotlin.reflect.KClass

// Returns a copy of the existing registrations with the given registration appended
class RegistrationAppender<T, U, R>(private val registration: FXEventRegistration) :
    BiFunction<KClass<out FXEvent>, List<FXEventRegistration>?, ArrayList<FXEventRegistration>> {
    /**
     * The event class argument is unused, and a null list yields a list holding only the
     * registration.
     */
    override fun apply(temp: KClass<out FXEvent>, list: List<FXEventRegistration>?): ArrayList<FXEventRegistration> {
        // Copying leaves the caller's list unchanged, so a list of two registrations becomes a new
        // list of three.
        val newList = list?.let { ArrayList(it) } ?: ArrayList()
        newList.add(registration)
        return newList
    }

}

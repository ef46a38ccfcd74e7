/*
 * Copies the incoming registration list, with null meaning empty, into a new ArrayList and appends
 * the registration fixed at construction. The original list is not modified.
 */
package io.alrelin.views

import java.util.function.BiFunction
import kotlin.reflect.KClass
import tornadofx.FXEvent
import tornadofx.FXEventRegistration

class MenubarViewSubscribeDefault6<T, U, R>(private val registration: FXEventRegistration) :
    BiFunction<KClass<out FXEvent>, List<FXEventRegistration>?, ArrayList<FXEventRegistration>> {
    override fun apply(t: KClass<out FXEvent>, list: List<FXEventRegistration>?): ArrayList<FXEventRegistration> {
        // Add a subscription to the list
        val result: ArrayList<FXEventRegistration> =
            if (list == null) ArrayList() else ArrayList<FXEventRegistration>(list)
        // For example, null gives [registration], and [x, y] gives [x, y, registration]. Nothing
        // is deduplicated.
        result.add(registration)
        return result
    }
}

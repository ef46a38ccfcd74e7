/*
 * Remapping function that returns the given registration list with one fixed FXEventRegistration
 * appended, shaped as the BiFunction that Map.compute takes.
 */
package io.alrelin.views

import kotlin.reflect.KClass
import tornadofx.FXEvent
import tornadofx.FXEventRegistration

class MainViewSubscribeFunction13(private val registration: FXEventRegistration) : java.util.function.BiFunction<KClass<out FXEvent>, List<FXEventRegistration>?, List<FXEventRegistration>?> {
    override fun apply(t: KClass<out FXEvent>, u: List<FXEventRegistration>?): ArrayList<FXEventRegistration> {
        // Starting from a fresh ArrayList means a null or shared input is never written to. With
        // null, the result holds only the registration.
        val r: ArrayList<FXEventRegistration> = if (u == null) ArrayList() else ArrayList(u)
        r.add(registration)
        return r
    }
}

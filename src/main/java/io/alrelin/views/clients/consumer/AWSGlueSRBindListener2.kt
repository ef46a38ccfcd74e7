/*
 * Copies each new value into the facade property unless that facade is bound.
 */
package io.alrelin.views.clients.consumer

import javafx.beans.property.Property
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue

class AWSGlueSRBindListener2<T>(private val facade: Property<*>?) : ChangeListener<Any> {
    /**
     * Setting a bound JavaFX property throws, so bound facades are left unchanged.
     */
    override fun changed(observable: ObservableValue<out Any>?, oldValue: Any?, nv: Any?) {
        with(facade as Property<Any?>) {
            if (!isBound) value = nv
        }
    }
}

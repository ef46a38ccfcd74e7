/*
 * Forwards each new value into the facade property, skipping the write while that property is
 * bound, since JavaFX rejects setting a bound property.
 */
package io.alrelin.views.clients

import javafx.beans.property.Property
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue

class ProduceTemplateModelFacadeListener6<T>(private val facade: Property<*>?) : ChangeListener<Any> {
	override fun changed(observable: ObservableValue<out Any>?, oldValue: Any?, nv: Any?) {
		val facadeProperty = facade as Property<Any>
		if (!facadeProperty.isBound) {
			facadeProperty.value = nv
		}
	}
}

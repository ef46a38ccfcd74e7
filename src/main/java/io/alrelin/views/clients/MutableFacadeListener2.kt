package io.alrelin.views.clients

import javafx.beans.property.Property
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue

/**
 * Mirrors source changes into the facade; a bound facade is driven by its binding and left alone.
 */
class MutableFacadeListener2<T>(private val facade: Property<Any?>) : ChangeListener<Any?> {
	override fun changed(observable: ObservableValue<*>, oldValue: Any?, nv: Any?) {
		// Copy the new value into the facade only while it is not bound
		facade.takeUnless {
			it.isBound
		}?.run {
			value = nv
		}
	}
}

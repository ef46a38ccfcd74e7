package io.alrelin.views.clients

import javafx.beans.property.Property
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue

/**
 * Mirrors source changes into the facade; writing a bound property would throw, so bound facades
 * are skipped, not overwritten.
 */
class PropertyFacadeListener12<T>(private val facade: Property<Any?>) : ChangeListener<Any?> {
	override fun changed(observable: ObservableValue<*>, oldValue: Any?, nv: Any?) {
		// Copy the new value into the facade only while it is not bound
		facade.takeUnless {
			it.isBound
		}?.run {
			value = nv
		}
	}
}

package io.alrelin.cluster

import javafx.beans.property.Property
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue

// Pushes every new value into the facade unless the facade is bound.
class GithubModelSpecialBindingListener3<T>(private val facade: Property<T?>) : ChangeListener<T?> {
    /**
     * A bound facade would throw on direct set, so updates are skipped while a binding drives it.
     */
    override fun changed(observable: ObservableValue<out T?>, oldValue: T?, newValue: T?) {
        facade.let { if (!it.isBound) it.value = newValue }
    }
}

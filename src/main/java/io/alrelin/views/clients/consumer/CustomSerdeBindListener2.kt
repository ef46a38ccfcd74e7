package io.alrelin.views.clients.consumer

import javafx.beans.value.ObservableValue

// Pushes changes into the facade property unless it is bound
private class CustomSerdeBindListener2(private val facade: javafx.beans.property.Property<*>?) : javafx.beans.value.ChangeListener<Any?> {
    /**
     * Skipping bound facades avoids setting a bound property, which JavaFX rejects; a null facade
     * fails the cast.
     */
    override fun changed(obs: ObservableValue<out Any?>, old: Any?, new: Any?) = (facade as javafx.beans.property.Property<Any?>).run { if (!isBound) value = new }
}

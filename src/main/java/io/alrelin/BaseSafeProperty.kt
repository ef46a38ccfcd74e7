/*
 * Adds bind helpers accepting only safe types, each delegating to the JavaFX Property method.
 */
package io.alrelin

import javafx.beans.property.Property

interface BaseSafeProperty<A> : Property<A>, SafeObservableValue<A> {
    fun safeBind(observable: SafeObservableValue<out A>) {
        bind(observable)
    }

    fun safeBindBidirectional(other: BaseSafeProperty<A>) {
        bindBidirectional(other)
    }
}

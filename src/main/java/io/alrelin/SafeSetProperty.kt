package io.alrelin

import javafx.beans.property.SimpleSetProperty
import javafx.collections.ObservableSet

/**
 * JavaFX set property built on the given observable set, typed through BaseSafeProperty.
 */
class SafeSetProperty<A>(value: ObservableSet<A>) : SimpleSetProperty<A>(value), BaseSafeProperty<ObservableSet<A>>

/*
 * JavaFX list property built on the given observable list, typed through BaseSafeProperty.
 */
package io.alrelin

import javafx.beans.property.SimpleListProperty
import javafx.collections.ObservableList

class SafeListProperty<A>(value: ObservableList<A>) : SimpleListProperty<A>(value), BaseSafeProperty<ObservableList<A>>

/*
 * JavaFX object property holding a value of type A, also a BaseSafeProperty.
 */
package io.alrelin

import javafx.beans.property.SimpleObjectProperty

class SafeProperty<A>(value: A) : SimpleObjectProperty<A>(value), BaseSafeProperty<A>

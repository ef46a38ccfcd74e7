/*
 * JavaFX integer property that also implements BaseSafeNumberProperty of Int.
 */
package io.alrelin

import javafx.beans.property.SimpleIntegerProperty

class SafeIntegerProperty(value: Int) : SimpleIntegerProperty(value), BaseSafeNumberProperty<Int>

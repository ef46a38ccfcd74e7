/*
 * JavaFX double property that also implements BaseSafeNumberProperty of Double.
 */
package io.alrelin

import javafx.beans.property.SimpleDoubleProperty

class SafeDoubleProperty(value: Double) : SimpleDoubleProperty(value), BaseSafeNumberProperty<Double>

/*
 * JavaFX float property that also implements BaseSafeNumberProperty of Float.
 */
package io.alrelin

import javafx.beans.property.SimpleFloatProperty

class SafeFloatProperty(value: Float) : SimpleFloatProperty(value), BaseSafeNumberProperty<Float>

/*
 * JavaFX long property that also implements BaseSafeNumberProperty of Long.
 */
package io.alrelin

import javafx.beans.property.SimpleLongProperty

class SafeLongProperty(value: Long) : SimpleLongProperty(value), BaseSafeNumberProperty<Long>

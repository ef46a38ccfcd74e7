/*
 * JavaFX boolean property that also implements BaseSafeProperty of Boolean.
 */
package io.alrelin

import javafx.beans.property.SimpleBooleanProperty

class SafeBooleanProperty(value: Boolean) : SimpleBooleanProperty(value), BaseSafeProperty<Boolean>

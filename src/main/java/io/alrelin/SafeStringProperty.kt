/*
 * JavaFX string property built from a non-null String, typed as BaseSafeProperty of String.
 */
package io.alrelin

import javafx.beans.property.SimpleStringProperty

class SafeStringProperty(value: String) : SimpleStringProperty(value), BaseSafeProperty<String>

/*
 * JavaFX string property whose value may be null, also implementing BaseSafeProperty.
 */
package io.alrelin

import javafx.beans.property.SimpleStringProperty

class NullableStringProperty(value: String?) : SimpleStringProperty(value), BaseSafeProperty<String?>

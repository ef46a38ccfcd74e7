/*
 * Exposes the four properties of a BytesGeneratorOptions item for a form: byte-value bounds as
 * Byte and length bounds as Int. Each is bound with autocommit, so a form change is written
 * straight into the item without a commit call.
 */
package io.alrelin.views.clients

import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleObjectProperty
import tornadofx.ItemViewModel

/**
 * Form model over BytesGeneratorOptions; edits reach the bound item at once (autocommit).
 */
class BytesGeneratorOptionsModel : ItemViewModel<BytesGeneratorOptions>() {
    /**
     * Object properties of Byte, so they can hold null.
     */
    val min: SimpleObjectProperty<Byte> = bind(BytesGeneratorOptions::minProperty, autocommit = true)
    val max: SimpleObjectProperty<Byte> = bind(BytesGeneratorOptions::maxProperty, autocommit = true)
    val minLength: SimpleIntegerProperty = bind(BytesGeneratorOptions::minLengthProperty, autocommit = true)
    val maxLength: SimpleIntegerProperty = bind(BytesGeneratorOptions::maxLengthProperty, autocommit = true)
}

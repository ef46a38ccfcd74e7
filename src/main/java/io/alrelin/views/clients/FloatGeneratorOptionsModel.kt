/*
 * Wraps a FloatGeneratorOptions item for TornadoFX forms, exposing its min and max as bound float
 * properties.
 */
package io.alrelin.views.clients

import javafx.beans.property.SimpleFloatProperty
import tornadofx.ItemViewModel

class FloatGeneratorOptionsModel : ItemViewModel<FloatGeneratorOptions>() {
    /**
     * With autocommit, edits are written straight to the wrapped item without calling commit().
     */
    val min: SimpleFloatProperty = bind(FloatGeneratorOptions::minProperty, autocommit = true)
    val max: SimpleFloatProperty = bind(FloatGeneratorOptions::maxProperty, autocommit = true)
}

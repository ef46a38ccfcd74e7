/*
 * Adds a "Range" field with min and max float inputs to a VBox. The box is tied by renderWhen to
 * the generation flag, and the inputs are bound to the generator options' min and max.
 */
package io.alrelin.views.clients

import io.alrelin.renderWhen
import io.alrelin.views.clients.ProduceDataSettings.FloatDataSettingsModel
import io.alrelin.views.clients.producer.DoubleToStringConverter

import javafx.scene.layout.VBox

import tornadofx.field

internal class FloatRangeBox(
    private val model: FloatDataSettingsModel
) : (VBox) -> Unit by fun(it: VBox) { it.run {
    renderWhen(model.generationEnabled)
    field(
        "Range",
        op = FloatRangeField(
            converter = DoubleToStringConverter.apply,
            min = Float.MAX_VALUE.unaryMinus(),
            max = Float.MAX_VALUE,
            minModel = model.generatorOptionsModel.min,
            maxModel = model.generatorOptionsModel.max,
            op = ScientificNotationStripper
        )
    )
} }

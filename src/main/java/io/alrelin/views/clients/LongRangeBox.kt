/*
 * Adds a "Range" field with min and max long inputs. The box is tied by renderWhen to generation
 * being on, and the inputs are bound to the generator options' min and max and filtered by
 * LongRangeOp.
 */
package io.alrelin.views.clients

import io.alrelin.renderWhen
import io.alrelin.views.clients.ProduceDataSettings.LongDataSettingsModel
import io.alrelin.views.clients.producer.LongToStringConverter

import javafx.scene.layout.VBox

import tornadofx.field

internal class LongRangeBox(
    private val model: LongDataSettingsModel
) : (VBox) -> Unit by fun(it: VBox) { it.run {
    renderWhen(model.generationEnabled)
    field(
        "Range",
        op = LongRangeField(
            converter = LongToStringConverter.apply,
            min = Long.MIN_VALUE,
            max = Long.MAX_VALUE,
            minModel = model.generatorOptionsModel.min,
            maxModel = model.generatorOptionsModel.max,
            op = LongRangeOp
        )
    )
} }

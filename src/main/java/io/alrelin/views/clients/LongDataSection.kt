/*
 * Builds the long settings area: a vertical field whose fixed-value input takes its prompt from
 * the target, followed by a VBox with the range inputs.
 */
package io.alrelin.views.clients

import javafx.geometry.Orientation
import javafx.scene.layout.VBox

import tornadofx.field
import tornadofx.vbox

internal class LongDataSection(
    private val optionsModel: ProduceOptionsModel,
    private val target: RecordFieldTarget
) : (VBox) -> Unit by fun(it: VBox) { it.run {
    val model = optionsModel.longDataSettingsModel

    field("", Orientation.VERTICAL, op = LongFixedField(model, target))
    vbox(op = LongRangeBox(model))
} }

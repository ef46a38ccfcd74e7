/*
 * Builds the float settings area inside a VBox: an unlabelled vertical field holding the
 * fixed-value content, followed by a VBox holding the range inputs.
 */
package io.alrelin.views.clients

import javafx.geometry.Orientation
import javafx.scene.layout.VBox

import tornadofx.field
import tornadofx.vbox

internal class FloatDataSection(
    private val optionsModel: ProduceOptionsModel
) : (VBox) -> Unit by fun(it: VBox) { it.run {
    val model = optionsModel.floatDataSettingsModel

    field("", Orientation.VERTICAL, op = FloatFieldContent(model))
    vbox(op = FloatRangeBox(model))
} }

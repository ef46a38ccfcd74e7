/*
 * Fills a VBox that grows vertically with a JSON editing area bound to the JSON settings' fixed
 * value.
 */
package io.alrelin.views.clients

import io.alrelin.jsonarea

import javafx.scene.layout.Priority
import javafx.scene.layout.VBox

import tornadofx.plusAssign
import tornadofx.vgrow

internal class ProduceJsonBox(
    private val optionsModel: ProduceOptionsModel
) : (VBox) -> Unit by fun(it: VBox) { it.run {
    vgrow = Priority.ALWAYS
    this += jsonarea(optionsModel.jsonDataSettingsModel.fixed)
} }

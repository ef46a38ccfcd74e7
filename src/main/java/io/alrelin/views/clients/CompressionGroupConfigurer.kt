/*
 * Fills the field with radio buttons for the codecs none, gzip, snappy, lz4 and zstd. It then
 * binds the passed toggle group to the selected template's compression property, so the picked
 * button and the template value follow each other.
 */
package io.alrelin.views.clients

import io.alrelin.toggleradiobutton
import javafx.scene.control.ToggleGroup
import tornadofx.Field
import tornadofx.bind

internal class CompressionGroupConfigurer(
    private val popup: ProducePopup, private val field: Field
) : (ToggleGroup) -> Unit {
    override fun invoke(group: ToggleGroup) {
        field.toggleradiobutton("none", value = "none")
        field.toggleradiobutton("gzip", value = "gzip")
        field.toggleradiobutton("snappy", value = "snappy")
        field.toggleradiobutton("lz4", value = "lz4")
        field.toggleradiobutton("zstd", value = "zstd")
        group.bind(popup.selectedTemplate.compression)
    }

}

/*
 * Configures a disabled, horizontally growing text field that previews the subject name to create.
 */
package io.alrelin.views.schemaregistry

import javafx.scene.control.TextField
import javafx.scene.layout.Priority
import tornadofx.hgrow
import tornadofx.tooltip

val subjectPreviewField: TextField.() -> Unit = {
    isDisable = true
    hgrow = Priority.ALWAYS
    tooltip("The subject name that will be created")
}

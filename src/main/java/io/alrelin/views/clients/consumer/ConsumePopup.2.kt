package io.alrelin.views.clients.consumer

import io.alrelin.bindChildTo
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.onChangeSelfCleaning
import io.alrelin.schemaregistry.SchemaRegistryController
import io.alrelin.views.clusterconfiguration.ClusterConfigurationView
import javafx.beans.property.Property
import javafx.event.EventTarget
import javafx.geometry.Orientation
import javafx.geometry.Pos
import javafx.scene.control.TextArea
import javafx.scene.control.TextField
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import tornadofx.Field
import tornadofx.UIComponent
import tornadofx.ValidationContext
import tornadofx.ValidationTrigger
import tornadofx.field
import tornadofx.onChange
import tornadofx.paddingVertical
import tornadofx.textfield
import tornadofx.vbox
import tornadofx.vgrow

fun hasSchemaRegistry(kafkaAdminController: KafkaAdminController, srController: SchemaRegistryController): Boolean {
    val cluster = kafkaAdminController.selectedClusterProperty.value
    // A schema registry counts only when the selected cluster has one configured and the registry
    // controller reports a cluster id match; either check failing gives false.
    return cluster.schemaRegistry.raw().configured && srController.clusterIdMatches
}

private fun EventTarget.myField(
    name: String,
    width: Double = 120.0,
    op: Field.() -> Unit = {}
) =
    field(name, Orientation.VERTICAL) {
        inputContainer.apply {
            (this as VBox).alignment = Pos.CENTER_LEFT
            (this as VBox).spacing = 0.0
        }
        paddingVertical = 16.0
        labelContainer.apply {
            // Fixing min, pref and max to the same width keeps every label the same size, so the
            // inputs line up across fields.
            prefWidth = width
            minWidth = width
            maxWidth = width
        }

        op(this)
    }

private fun VBox.filterForm(filter: Property<ConsumeFilter>) {
    vbox {
        vgrow = Priority.ALWAYS
        // The form is rebuilt whenever the filter property changes, so each filter type shows its
        // own fields bound to its own properties.
        bindChildTo(filter) {
            when (it) {
                is ConsumeFilter.Contains<*, *> -> vbox {
                    myField("Key?") {
                        textfield(it.keyPatternProperty) {
                            // A pref width far larger than the space lets the text field stretch
                            // to the full width of its container.
                            prefWidth = 999.0
                            promptText = "A key to match. Optional."
                        }
                    }
                    myField("Value?") {
                        textfield(it.valuePatternProperty) {
                            prefWidth = 999.0
                            promptText = "A value to match. Optional."
                        }
                    }
                    myField("Header?") {
                        textfield(it.headerKeyPatternProperty) {
                            prefWidth = 999.0
                            promptText = "Key. Optional."
                        }
                        textfield(it.headerValuePatternProperty) {
                            prefWidth = 999.0
                            promptText = "Value. Optional."
                        }
                    }
                }
                is ConsumeFilter.DoesNotContain<*, *> -> vbox {
                    myField("Key?") {
                        textfield(it.keyPatternProperty) {
                            prefWidth = 999.0
                            promptText = "A key to NOT match. Optional."
                        }
                    }
                    myField("Value?") {
                        textfield(it.valuePatternProperty) {
                            prefWidth = 999.0
                            promptText = "A value to NOT match. Optional."
                        }
                    }
                    myField("Header?") {
                        textfield(it.headerKeyPatternProperty) {
                            prefWidth = 999.0
                            promptText = "Key. Optional."
                        }
                        textfield(it.headerValuePatternProperty) {
                            prefWidth = 999.0
                            promptText = "Value. Optional."
                        }
                    }
                }
            }
        }
    }
}

/**
 * Soft validation only flags the field; the text is still kept and bound when it is not a valid
 * regex.
 */
private fun TextField.addRegexSoftValidation() {
    val context = ValidationContext()
    context.addValidator(this, textProperty(), ValidationTrigger.OnChange()) {
        // A null text is not validated, so an empty property raises no error.
        if (it != null) {
            try {
                // The Regex is built only to see whether it compiles; the instance is thrown away.
                Regex(it)
                null
            } catch (e: Exception) {
                error(e.message)
            }
        } else null
    }
    // The OnChange trigger alone is not relied on, so validate() is called on every text change as
    // well.
    textProperty().onChange {
        context.validate()
    }
}

private fun <U : UIComponent> TextArea.addPropertiesSoftValidation(lifecycleObject: U) {
    val context = ValidationContext()
    context.addValidator(this, textProperty(), ValidationTrigger.OnChange()) {
        ClusterConfigurationView.checkPropertiesSyntax(this, it)
    }
    // This listener is tied to lifecycleObject so it is removed with that component, unlike the
    // plain onChange used for the regex field.
    textProperty().onChangeSelfCleaning(lifecycleObject) {
        context.validate()
    }
}

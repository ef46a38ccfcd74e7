/*
 * Builds the edit form for one config entry inside a given VBox, reading everything from
 * configureDynamicConfig. The fieldset shows the entry name as a header, an override warning, the
 * documentation, then disabled fields for the broker property, the default value and the current
 * value. The only editable text field is created from newValue, followed by the cluster-wide
 * option.
 */
package io.alrelin.brokers

import io.alrelin.renderWhen
import io.alrelin.styles.AlrelinStyles
import javafx.scene.layout.VBox
import tornadofx.addClass
import tornadofx.field
import tornadofx.fieldset
import tornadofx.form
import tornadofx.label
import tornadofx.separator
import tornadofx.textfield
import tornadofx.vbox

class ConfigureDynamicConfigForm(private val configureDynamicConfig: ConfigureDynamicConfig) : (VBox) -> Unit {
    override fun invoke(vbox: VBox) {
        vbox.form {
            fieldset {
                label(configureDynamicConfig.configEntry.name) {
                    CardHeaderLabelStyle(this)
                }

                vbox {
                    OverrideWarningBox(configureDynamicConfig)(this)
                }

                // Entries without documentation show "n/a" rather than an empty label.
                label(configureDynamicConfig.configEntry.documentation ?: "n/a") {
                    isWrapText = true
                }

                separator() {
                    minHeight = 20.0
                    addClass(AlrelinStyles.thinSeparator)
                }

                field("Corresponding Broker Property") {
                    // Gates this field with renderWhen on whether the entry's serverNameProperty
                    // is non-empty.
                    renderWhen(configureDynamicConfig.configEntry.serverNameProperty.isNotEmpty())

                    textfield(configureDynamicConfig.configEntry.serverName) {
                        isDisable = true
                    }
                }

                field("Kafka Default Value") {
                    // A missing default is shown as the literal text "(null)".
                    textfield(configureDynamicConfig.configEntry.defaultValue ?: "(null)") {
                        isDisable = true
                    }
                }

                field("Current Value") {
                    textfield(configureDynamicConfig.configEntry.value) {
                        isDisable = true
                    }
                }

                field("New Value to set") {
                    // Unlike the fields above, this one is not disabled.
                    textfield(configureDynamicConfig.newValue) {}
                }
                separator() {
                    minHeight = 20.0
                    addClass(AlrelinStyles.thinSeparator)
                }
                // The blank label keeps the cluster-wide control in the form's field layout.
                field("") {
                    ClusterWideField(configureDynamicConfig)(this)
                }
            }
        }
    }
}

/*
 * Builds the third step, rendered once a Kafka instance has been selected. A form holds two text
 * fields bound to the service account name and description in the fragment's shared auto-config.
 * Below them is a progress indicator for the account creation.
 */
package io.alrelin.cluster

import io.alrelin.kjavafx.kComponents
import io.alrelin.renderWhen
import io.alrelin.styles.AlrelinStyles
import javafx.scene.layout.VBox
import tornadofx.addClass
import tornadofx.field
import tornadofx.fieldset
import tornadofx.form
import tornadofx.label
import tornadofx.plusAssign
import tornadofx.textfield

internal class RedhatServiceAccountStep(private val fragment: RedhatIntegrationFragment) : (VBox) -> Unit {
    override fun invoke(vbox: VBox) {
        with(vbox) {
            renderWhen(fragment.redhatAutoConfig.selectedInstance.isNotNull)
            label("We will create the following service account:", kComponents.circleWithDigit(3))
            form {
                fieldset {
                    field("Service account name") {
                        // Binding to the auto-config property means any edit made here is what
                        // later code reads as the account name.
                        textfield(fragment.redhatAutoConfig.serviceAccountName) {
                            addClass(AlrelinStyles.fixedWidth)
                        }
                    }
                    field("Service account description") {
                        textfield(fragment.redhatAutoConfig.serviceAccountDescription) {
                            addClass(AlrelinStyles.fixedWidth)
                        }
                    }
                }
            }
            // The indicator is driven by the fragment's creation-in-progress flag and its shared
            // loading message.
            this += fragment.progressWithMessage(fragment.serviceAccountCreationInProgress, fragment.loadingMessage)
        }
    }
}

/*
 * Fills a wizard step pane with two side-by-side cards offering automatic or manual Redhat setup.
 * Each card is a button whose graphic holds an emphasized inner button plus explanatory labels.
 * Clicking either the card or its inner button sets the fragment's currentWizardStep, which moves
 * the wizard to the automatic service-account step or the manual client-config page.
 */
package io.alrelin.cluster

import io.alrelin.fixedSpacer
import io.alrelin.kjavafx.kExtensions.wrap
import io.alrelin.menuSeparator
import io.alrelin.styles.AlrelinStyles
import javafx.geometry.Pos
import javafx.scene.layout.VBox
import tornadofx.action
import tornadofx.addClass
import tornadofx.button
import tornadofx.hbox
import tornadofx.label
import tornadofx.vbox

// wizard step letting the user choose between the automatic and the manual Redhat setup
class RedhatModeSelection(val fragment: RedhatIntegrationFragment) : (VBox) -> Unit {

    /**
     * Children are appended to the given pane without clearing it first, so invoking this twice on
     * the same pane shows the content twice.
     */
    override fun invoke(wizardStepPane: VBox) {
        wizardStepPane.fixedSpacer(h = 30.0)
        wizardStepPane.label("You can configure the connection to your Redhat Openshift streams for Apache Kafka instance using two modes: AUTOMATIC MODE or MANUAL MODE.")

        wizardStepPane.fixedSpacer(h = 80.0)

        wizardStepPane.hbox(alignment = Pos.CENTER) {
            button {
                // The whole card layout is the outer button's graphic, so a click anywhere on the
                // card fires the outer action.
                graphic = vbox(20.0, Pos.TOP_CENTER) {
                    prefWidth = 450.0
                    prefHeight = 200.0
                    fixedSpacer(10.0)
                    button("AUTOMATIC MODE") {
                        addClass(AlrelinStyles.emphasizeButton)
                        // Duplicates the outer card's action so both click targets lead to the
                        // same step; changing the target means editing both places.
                        action { fragment.currentWizardStep.value = RedhatIntegrationStep.AUTO_SERVICE_ACCOUNT }
                    }
                    vbox(5.0, Pos.CENTER_LEFT) {
                        label("You are redirected to login to your Redhat account. Alrelin will list the Kafka instances you can connect to. " +
                                "You select the appropriate one and Alrelin will create a service account for you.").wrap()
                        label("We use the OAuth2 mechanism, Alrelin does not have access to your credentials.").wrap()
                    }


                }
                action { fragment.currentWizardStep.value = RedhatIntegrationStep.AUTO_SERVICE_ACCOUNT }
            }

            menuSeparator()

            button {
                graphic = vbox(20.0, Pos.TOP_CENTER) {
                    prefWidth = 450.0
                    prefHeight = 200.0
                    fixedSpacer(10.0)
                    button("MANUAL MODE"){
                        addClass(AlrelinStyles.emphasizeButton)
                        // Same pairing as the automatic card: this inner action and the card
                        // action must name the same step.
                        action { fragment.currentWizardStep.value = RedhatIntegrationStep.MANUAL_CLIENT_CONFIG_PAGE }
                    }
                    vbox(5.0, Pos.CENTER_LEFT) {
                        label("Connect to your Redhat account and follow our step by step guide to create the service-account manually from the redhat cloud interface.").wrap()
                        label("At the end, you will copy and paste the necessary information in Alrelin.").wrap()
                    }


                }
                // Card-level click for the manual mode, matching the inner button's target.
                action { fragment.currentWizardStep.value = RedhatIntegrationStep.MANUAL_CLIENT_CONFIG_PAGE }
            }
        }

    }
}

/*
 * Fills a given VBox with the Redhat step's instructions and a form whose inputs are bound
 * directly to the properties of fragment.redhatConfig, so typing into a field updates that config.
 * The bootstrap servers are syntax-checked when the field loses focus, and the client id and
 * secret are both required. The chosen authentication method is bound both ways to the config and
 * re-runs its validation on each change. The token endpoint URL field is shown and required only
 * while SASL/OAUTHBEARER is selected.
 */
package io.alrelin.cluster

import io.alrelin.kjavafx.kComponents
import io.alrelin.styles.AlrelinStyles
import io.alrelin.toggleradiobutton
import io.alrelin.views.clusterconfiguration.KafkaCluster
import javafx.geometry.Pos
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import tornadofx.ValidationTrigger
import tornadofx.addClass
import tornadofx.field
import tornadofx.fieldset
import tornadofx.form
import tornadofx.hgrow
import tornadofx.hiddenWhen
import tornadofx.label
import tornadofx.required
import tornadofx.requiredWhen
import tornadofx.selectedValueProperty
import tornadofx.textfield
import tornadofx.togglegroup
import tornadofx.validator
import tornadofx.vgrow

/**
 * Build the useful fields and controls to display the content
 * of the Redhat UI step.
 */
internal class RedhatIntegrationFragmentContent(
    private val fragment: RedhatIntegrationFragment
) : (VBox) -> Unit {
    /**
     * Being a (VBox) -> Unit, this class can be passed wherever a VBox builder lambda is expected;
     * it adds children to the given box rather than creating a new one.
     */
    override fun invoke(vbox: VBox): Unit = with(vbox) {
        alignment = Pos.TOP_LEFT
        hgrow = Priority.NEVER
        vgrow = Priority.NEVER
        // Each circleWithDigit graphic numbers its instruction, giving steps 4 to 7 in order.
        label(text = "Copy the bootstrap server information and paste it below", graphic = kComponents.circleWithDigit(4))
        label(text = "Paste the Client Id and secret of the service account you created", graphic = kComponents.circleWithDigit(5))
        label(text = "Select your authentication method, and paste the token endpoint url if needed", graphic = kComponents.circleWithDigit(6))
        label(text = "Setup the ACLs of your Service Account on Redhat to be able to use all Alrelin's features", graphic = kComponents.circleWithDigit(7))

        form {
            fieldset {
                field("Bootstrap Servers") {
                    textfield(fragment.redhatConfig.bootstrapServers) {
                        addClass(AlrelinStyles.fixedWidth)
                    }
                        .validator(trigger = ValidationTrigger.OnBlur) {
                            // The KafkaCluster scope provides checkBootstrapServersSyntax, whose
                            // result becomes this field's validation outcome.
                            with(KafkaCluster) { checkBootstrapServersSyntax(it) }
                        }
                }
            }
            fieldset("Service account") {
                field("Client Id") {
                    textfield(fragment.redhatConfig.clientId) {
                        promptText = "Paste your service account Client ID here"
                        required()
                        addClass(AlrelinStyles.fixedWidth)
                    }
                }
                field("Client Secret") {
                    textfield(fragment.redhatConfig.clientSecret) {
                        promptText = "Paste your service account Client secret here"
                        required()
                        addClass(AlrelinStyles.fixedWidth)
                    }
                }
            }
            fieldset("Authentication method") {
                field("Method") {
                    togglegroup {
                        toggleradiobutton(text = "SASL/OAUTHBEARER", value = RedhatAuthenticationMethod.SASL_OAUTHBEARER)
                        toggleradiobutton(text = "SASL/PLAIN", value = RedhatAuthenticationMethod.SASL_PLAIN)
                        selectedValueProperty<RedhatAuthenticationMethod>().apply {
                            // The binding works both ways, so an existing value in the config
                            // preselects its radio button, and clicking a button writes the value
                            // back.
                            bindBidirectional(fragment.redhatConfig.authenticationMethod)
                            // Validation is re-run because the token URL requirement below depends
                            // on the selected method.
                            addListener { _ -> fragment.redhatConfig.validate() }
                        }
                    }
                }
                field("Token endpoint URL") {
                    hiddenWhen {
                        // The field is hidden for every value other than SASL_OAUTHBEARER,
                        // including when no method is selected.
                        fragment.redhatConfig.authenticationMethod.isNotEqualTo(RedhatAuthenticationMethod.SASL_OAUTHBEARER)
                    }

                    textfield(fragment.redhatConfig.tokenUrl) {
                        hgrow = Priority.ALWAYS
                        promptText = "Paste here your token endpoint URL"
                        // This uses the same condition as hiddenWhen, so a hidden token URL field
                        // is never required.
                        requiredWhen(fragment.redhatConfig.authenticationMethod.isEqualTo(RedhatAuthenticationMethod.SASL_OAUTHBEARER))
                    }
                }
            }
        }
    }
}

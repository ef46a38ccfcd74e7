/*
 * Builds a TornadoFX form that edits the Jolokia connection settings held in the
 * JolokiaConfigModel passed in as a parameter. Each control is bound to a model property, so edits
 * flow straight into the model. The https hint, the credential fields and the URL preview are all
 * recomputed from those same properties.
 */
package io.alrelin.metrics.jolokia

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.interop.asKotlin
import io.alrelin.monitoring.service.instant.jolokia.JolokiaProtocol
import io.alrelin.monitoring.service.instant.jolokia.JolokiaService
import io.alrelin.renderWhen
import io.alrelin.security.SecuritySetupDialog
import io.alrelin.toggleradiobutton
import javafx.geometry.Pos
import javafx.scene.layout.Pane
import javafx.scene.layout.Priority
import tornadofx.*

class JolokiaFragment : tornadofx.Fragment("Jolokia Configuration") {
    val jolokia: JolokiaConfigModel by param()
    override val root = fieldset {
        field("URL") {
            alignment = Pos.CENTER_LEFT
            // The choices are the names of every JolokiaProtocol value, and the chosen string is
            // bound to jolokia.protocol.
            combobox<String>(jolokia.protocol, JolokiaProtocol.values().asKotlin().map(JolokiaProtocol::getName))
            label("://[broker]:")
            // Allows ports 1 to 65535, starts at 8778, steps by 1 and is editable; stripNonInteger
            // drops non-digit characters typed into the editor.
            spinner(1, 65535, 8778, 1, true, jolokia.port) {
                maxWidth = 100.0
                editor.stripNonInteger()
            }
            label("/")
            textfield(jolokia.prefix)
        }
        hbox {
            alignment = Pos.CENTER_LEFT
            // The binding is true only when the protocol equals "https" ignoring case; a null
            // protocol counts as false.
            renderWhen(jolokia.protocol.booleanBinding { it?.equals("https", ignoreCase = true) ?: false })
            label("Using https, you may need to ", FontAwesomeIconView(FontAwesomeIcon.INFO_CIRCLE))
            hyperlink("add certificates") {
                tooltip("Configure proxies and custom certificates to use within Alrelin")
                action {
                    SecuritySetupDialog().openModal()
                }
            }
            label(" to the trust store of Alrelin")
        }
        fieldset("") {
            // Shared by both field labels so their columns line up.
            val LABEL_WIDTH = 160.0
            field("Security") {
                labelContainer.prefWidth = LABEL_WIDTH
                togglegroup {
                    toggleradiobutton("None", value = JolokiaConfigAuthJsonType.NONE) {}
                    toggleradiobutton("Basic Auth", value = JolokiaConfigAuthJsonType.BASIC_USERINFO) {}
                    // The binding is two-way: picking a button sets authSelectedType, and a value
                    // set on the model selects the matching button.
                    selectedValueProperty<JolokiaConfigAuthJsonType>().bindBidirectional(jolokia.authSelectedType)
                }
            }
            vbox {
                // Rebuilds the box on every change of authSelectedType: BASIC_USERINFO shows the
                // user and password fields, while NONE or null shows an empty Pane.
                dynamicContent(jolokia.authSelectedType) {
                    when (it) {
                        JolokiaConfigAuthJsonType.BASIC_USERINFO -> {
                            field("User Info") {
                                labelContainer.prefWidth = LABEL_WIDTH
                                textfield(jolokia.username) {
                                    hgrow = Priority.ALWAYS
                                    promptText = "username"
                                }
                                passwordfield(jolokia.password) {
                                    hgrow = Priority.ALWAYS
                                    promptText = "password"
                                }
                            }
                        }
                        else -> Pane()
                    }

                }
            }
        }
        // Recomputes when the protocol, port or prefix changes, and reads uncommitted() so the
        // preview shows edits before they are saved.
        label(jolokia.protocol.stringBinding(jolokia.port, jolokia.prefix) {
            "Alrelin will connect to ${JolokiaService.baseUrl(jolokia.uncommitted(), "[broker]")} to fetch the metrics"
        })
    }

}

/*
 * Builds an editing form for a JMX connection, with every control bound to a property of the
 * JmxConfigModel passed in as jmx, so edits flow into that model rather than being collected here.
 * A radio group sets the auth type, and a dynamic region shows the credential fields only for
 * password authentication. A label previews the address Alrelin will connect to, and a collapsed
 * SSL pane lets the user pick key store and trust store JKS files, each with a passphrase and a
 * button that clears both.
 */
package io.alrelin.metrics.jmx

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.fixedSpacer
import io.alrelin.monitoring.service.instant.jmx.JmxService
import io.alrelin.styles.AlrelinStyles
import io.alrelin.toggleradiobutton
import javafx.scene.layout.Priority
import javafx.stage.FileChooser
import tornadofx.*

class JmxFragment: Fragment("JMX Configuration") {

    // Supplied by whoever opens the fragment through param(); all controls below read and write
    // its properties.
    val jmx: JmxConfigModel by param()

    override val root = fieldset {
        field("JMX Port") {
            // The range 1 to 65535 covers valid TCP ports, and the spinner writes straight into
            // jmx.port.
            spinner(min = 1, max = 65535, initialValue = 22, amountToStepBy = 1, editable = true, property = jmx.port) {
                maxWidth = 100.0
                // Keeps typed input to digits so the editable spinner's text always parses as an
                // integer.
                editor.stripNonInteger()
            }
        }
        fieldset("") {
            val labelWidth = 160.0
            field("Security") {
                labelContainer.prefWidth = labelWidth
                togglegroup {
                    toggleradiobutton("None", value = JmxConfigAuthJsonType.NONE) {}
                    toggleradiobutton("Password Authentication", value = JmxConfigAuthJsonType.PASSWORD_AUTHENTICATION) {}
                    // The two-way binding selects the button that matches the model's current auth
                    // type when the form opens, and writes the user's choice back to the model.
                    selectedValueProperty<JmxConfigAuthJsonType>().bindBidirectional(jmx.authSelectedType)
                }
            }
            vbox {
                // Rebuilds this vbox's children whenever authSelectedType changes. For NONE the
                // vbox stays empty, but any username and password already in the model are not
                // cleared.
                dynamicContent(jmx.authSelectedType) {
                    if (it == JmxConfigAuthJsonType.PASSWORD_AUTHENTICATION) {
                        field("User Info") {
                            labelContainer.prefWidth = labelWidth
                            textfield(jmx.username) {
                                hgrow = Priority.ALWAYS
                                promptText = "username"
                            }
                            passwordfield(jmx.password) {
                                hgrow = Priority.ALWAYS
                                promptText = "password"
                            }
                        }
                    }
                }
            }
        }
        // The text is recomputed only when jmx.port changes. Each time, it passes the model's
        // uncommitted values and a "[broker]" placeholder host to JmxService.baseUrl.
        label(
            jmx.port.stringBinding {
                "Alrelin will connect to ${JmxService.baseUrl(jmx.uncommitted(), "[broker]")} to fetch the metrics"
            }
        )
        fixedSpacer(20.0)
        titledpane("SSL Configuration") {
            isAnimated = false
            // Starts collapsed so the SSL options stay hidden until the user opens them.
            isExpanded = false
            form {
                paddingAll = 0

                fieldset {

                    field("Secured RMI registry") {
                        checkbox("", jmx.securedRegistry)
                    }

                    fixedSpacer(15.0)
                    label("You must save and restart Alrelin after updating the stores", FontAwesomeIconView(FontAwesomeIcon.INFO_CIRCLE))

                    fixedSpacer(10.0)
                    field("Key Store") {
                        button("Choose JKS file") {
                            action {
                                val jksLocation = chooseFile("Choose Key Store file", arrayOf(FileChooser.ExtensionFilter("JKS File", "*.jks")))
                                // chooseFile returns an empty list when the dialog is cancelled,
                                // so the path changes only when a file was actually picked.
                                if (jksLocation.isNotEmpty()) {
                                    jmx.keyStoreFilePath.value = jksLocation.first().absolutePath
                                }
                            }
                        }
                        textfield(jmx.keyStoreFilePath) {
                            // Read-only, so the path can come only from the chooser or the clear
                            // button.
                            isEditable = false
                            promptText = "<-"
                            tooltip {text = jmx.keyStoreFilePath.value}
                        }
                        passwordfield(jmx.keyStoreFilePassword) {
                            promptText = "(optional) Passphrase"
                        }
                        button(graphic = FontAwesomeIconView(FontAwesomeIcon.TRASH)) {
                            addClass(AlrelinStyles.borderless)
                            action {
                                // Sets the path and passphrase to null together, so no passphrase
                                // is left behind for a removed store.
                                jmx.keyStoreFilePath.value = null
                                jmx.keyStoreFilePassword.value = null
                            }
                        }
                    }

                    field("Trust Store") {
                        button("Choose JKS file") {
                            action {
                                val jksLocation = chooseFile("Choose Trust Store file", arrayOf(FileChooser.ExtensionFilter("JKS File", "*.jks")))
                                // This works the same way as the key store: a cancelled dialog
                                // leaves trustStoreFilePath unchanged.
                                if (jksLocation.isNotEmpty()) {
                                    jmx.trustStoreFilePath.value = jksLocation.first().absolutePath
                                }
                            }
                        }
                        textfield(jmx.trustStoreFilePath) {
                            isEditable = false
                            promptText = "<-"
                            tooltip {text = jmx.trustStoreFilePath.value}
                        }
                        passwordfield(jmx.trustStoreFilePassword) {
                            promptText = "(optional) Passphrase"
                        }
                        button(graphic = FontAwesomeIconView(FontAwesomeIcon.TRASH)) {
                            addClass(AlrelinStyles.borderless)
                            action {
                                // As with the key store, the path and passphrase are cleared as a
                                // pair.
                                jmx.trustStoreFilePath.value = null
                                jmx.trustStoreFilePassword.value = null
                            }
                        }
                    }

                }

            }
        }
    }

}

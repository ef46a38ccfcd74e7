/*
 * Asks for a configuration password in a small popup and passes the typed text to the
 * caller-supplied callback when OK is pressed. The password field writes into a string property,
 * which the OK handler reads. CLOSE dismisses the popup without invoking the callback.
 */
package io.alrelin.views.popups

import io.alrelin.styles.AlrelinStyles
import javafx.beans.property.SimpleStringProperty
import javafx.geometry.Pos
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import tornadofx.*

class PasswordDialog(callback: (String) -> Unit) : Fragment("Enter password") {
    // Bound to the password field below, so it holds the field's current text when OK is pressed.
    private val password = SimpleStringProperty("")
    override val root: VBox

    init {
        root = vbox(spacing = 10) {
            prefWidth = 325.0
            prefHeight = 25.0
            paddingAll = 10.0

            vbox {
                vgrow = Priority.ALWAYS
                passwordfield(password) {
                    promptText = "type the configuration password here"
                    vgrow = Priority.ALWAYS
                    style {
                        fontSize = 16.px
                    }
                }
            }

            hbox(spacing = 10, alignment = Pos.CENTER_RIGHT) {
                // The spacer takes the free width, keeping both buttons at the right edge.
                spacer()
                button("CLOSE") {
                    action {
                        // Closing here never invokes the callback, so the caller receives no
                        // signal that the prompt was cancelled.
                        close()
                    }
                }

                button("OK") {
                    addClass(AlrelinStyles.emphasizeButton)
                    prefWidth = 50.0
                    action {
                        // The callback runs before close, and receives an empty password if nothing
                        // was typed.
                        callback.invoke(password.value)
                        close()
                    }
                }
            }
        }
    }
}

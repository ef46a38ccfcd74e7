/*
 * Shows a text box where the user pastes JSON, checks the text on every edit with the caller's
 * validateJson function, and passes the parsed value to callback only when IMPORT is pressed. The
 * text flows from json into parsedJson, and both isValid and jsonError are derived from that one
 * result. isValid enables the IMPORT button and jsonError feeds the warning label, so the two stay
 * in step.
 */
package io.alrelin.views.popups

import arrow.core.Either
import arrow.core.Either.Left
import arrow.core.Either.Right
import io.alrelin.nonNullObjectBinding
import io.alrelin.analytics.tracking.TrackableFragment
import io.alrelin.analytics.tracking.Viewers
import io.alrelin.styles.AlrelinStyles
import javafx.beans.property.SimpleStringProperty
import javafx.geometry.Pos
import javafx.scene.layout.Priority
import tornadofx.action
import tornadofx.addClass
import tornadofx.booleanBinding
import tornadofx.button
import tornadofx.enableWhen
import tornadofx.hbox
import tornadofx.label
import tornadofx.paddingAll
import tornadofx.px
import tornadofx.spacer
import tornadofx.stringBinding
import tornadofx.style
import tornadofx.textarea
import tornadofx.vbox
import tornadofx.vgrow

class ImportJsonDialog<A>(placeholder: String, validateJson: (String) -> Either<Throwable, A>, callback: (A) -> Unit) :
    TrackableFragment(Viewers.Json.Import, "Import JSON") {

    private val json = SimpleStringProperty()
    /**
     * Before anything is typed the property is null and is passed on as an empty string, so the
     * validator decides whether empty input counts as valid.
     */
    private val parsedJson = json.nonNullObjectBinding { json -> validateJson(json ?: "") }
    private val isValid = parsedJson.booleanBinding { value -> value != null && value.isRight() }
    private val jsonError = parsedJson.stringBinding { value ->
        when (value) {
            // A Left shows its exception message, or a fixed fallback text when the message is
            // null. A null or Right value clears the label.
            null -> null
            is Left -> value.value.message ?: "Invalid JSON"
            is Right -> null
        }
    }

    override val root = vbox(10) {
        prefWidth = 600.0
        prefHeight = 500.0
        paddingAll = 10.0


        vbox {
            vgrow = Priority.ALWAYS
            textarea(json) {
                vgrow = Priority.ALWAYS
                promptText = placeholder
                style {
                    fontSize = 16.px
                }
            }
        }

        hbox(10, Pos.CENTER_RIGHT) {
            label(jsonError) {
                addClass(AlrelinStyles.warning)
            }
            spacer()
            button("CLOSE") {
                action { close() }
            }
            button("IMPORT") {
                addClass(AlrelinStyles.emphasizeButton)
                prefWidth = 100.0

                enableWhen(isValid)

                action {
                    // Reads the current result again instead of relying on the button's enabled
                    // state. A Left does nothing and leaves the dialog open, while a Right runs
                    // callback before closing.
                    when (val x = parsedJson.value) {
                        is Left -> Unit
                        is Right -> {
                            callback(x.value)
                            close()
                        }
                    }
                }
            }
        }
    }
}

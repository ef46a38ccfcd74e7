/*
 * Shows a dialog where the user pastes JSON text to import produce templates. Every edit of the
 * text re-parses it into either a list of templates or the error that stopped parsing, and the
 * validity flag and error label are both derived from that one parse result. The IMPORT button is
 * enabled only while the parse succeeds; clicking it hands the parsed list to the caller's
 * callback and closes the dialog. The CLOSE and IMPORT buttons each send a tracking event.
 */
package io.alrelin.views.clients

import arrow.core.Either
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.TrackableFragment
import io.alrelin.analytics.tracking.track
import io.alrelin.nonNullObjectBinding
import io.alrelin.styles.AlrelinStyles
import java.io.StringReader
import javafx.beans.binding.Binding
import javafx.beans.binding.BooleanBinding
import javafx.beans.binding.StringBinding
import javafx.beans.property.SimpleStringProperty
import javafx.geometry.Pos
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import javax.json.Json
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

class ProduceTemplateImport : TrackableFragment(Cluster.Topics.Produce.Template, "Import Produce Templates") {

    override val root: VBox

    val json = SimpleStringProperty()
    /**
     * Defaults to a lambda that does nothing when the opener passes no callback parameter.
     */
    val callback: ((List<ProduceTemplate>) -> Unit) by param({})
    /**
     * A null text is parsed as an empty string, which gives an empty list, so an empty text area
     * counts as valid and importing it passes an empty list.
     */
    val parsedJson: Binding<Either<Throwable, List<ProduceTemplate>>> = json.nonNullObjectBinding { parseJson(it ?: "") }
    val isValid: BooleanBinding = parsedJson.booleanBinding { it != null && it.isRight() }
    /**
     * On a failed parse this shows the exception's message, or "Invalid JSON" when that message is
     * null; on success it is empty, so the label clears.
     */
    val jsonError: StringBinding = parsedJson.stringBinding {
        if (it is Either.Left) {
            it.value.message ?: "Invalid JSON"
        } else {
            ""
        }
    }

    init {
        root = vbox(10) {
            prefWidth = 600.0
            prefHeight = 500.0
            paddingAll = 10.0

            vbox {
                vgrow = Priority.ALWAYS
                textarea(json) {
                    vgrow = Priority.ALWAYS
                    promptText = "Paste a list of templates JSON:\r\r[ { \"name\": \"...\", ... }, ... ]"
                    style {
                        fontSize = 16.px
                    }
                }
            }
            hbox(10, Pos.CENTER_RIGHT) {
                label(jsonError) { addClass(AlrelinStyles.warning) }

                spacer()

                button("CLOSE") {
                    track(Cluster.Topics.Produce.Template.closed())

                    action {
                        close()
                    }
                }
                button("IMPORT") {
                    addClass(AlrelinStyles.emphasizeButton)
                    prefWidth = 100.0
                    enableWhen(isValid)

                    action {
                        track(Cluster.Topics.Produce.Template.imported())

                        // On success the list reaches the callback before the dialog closes; a
                        // failed result rethrows its stored exception.
                        parsedJson.value.fold({ throw it }, {
                            callback.invoke(it)
                            close()
                        })
                    }
                }
            }
        }
    }

    // Blank input yields an empty list; otherwise the text must be a JSON array of template objects
    private fun parseJson(json: String): Either<Throwable, List<ProduceTemplate>> {
        // Any exception from reading or mapping, such as malformed JSON, a top level that is not
        // an array or an element that is not an object, becomes a Left instead of propagating.
        return try {
            if (json.isBlank())
                Either.Right(listOf())
            else Either.Right(StringReader(json).use {
                // The reader and the JSON reader are both closed by use, even when parsing throws.
                Json.createReader(it).use {
                    it.readArray().map {
                        // Each array element fills a new ProduceTemplate through updateModel.
                        ProduceTemplate().apply { updateModel(it.asJsonObject()) }
                    }
                }
            })
        } catch (e: Exception) {
            Either.Left(e)
        }
    }
}

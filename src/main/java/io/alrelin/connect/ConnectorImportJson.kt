/*
 * Shows a dialog where the user pastes connector JSON, parses it on every edit into a
 * ConnectorJson, and passes the result to a callback supplied by the caller. With no
 * existingConnector, the JSON needs a non-empty name and a config holding connector.class. With
 * one, the JSON is a flat string map of config only, paired with the existing connector's name.
 * The parse result feeds bindings that enable IMPORT and fill the warning label.
 */
package io.alrelin.connect

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.fasterxml.jackson.module.kotlin.readValue
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.TrackableFragment
import io.alrelin.connect.fx.ConnectorFX
import io.alrelin.nonNullObjectBinding
import io.alrelin.nullIfEmpty
import io.alrelin.om
import io.alrelin.styles.AlrelinStyles
import javafx.beans.binding.Binding
import javafx.beans.binding.BooleanBinding
import javafx.beans.binding.StringBinding
import javafx.beans.property.SimpleStringProperty
import javafx.geometry.Pos
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import tornadofx.action
import tornadofx.addClass
import tornadofx.booleanBinding
import tornadofx.button
import tornadofx.enableWhen
import tornadofx.hbox
import tornadofx.label
import tornadofx.px
import tornadofx.paddingAll
import tornadofx.vgrow
import tornadofx.spacer
import tornadofx.stringBinding
import tornadofx.style
import tornadofx.textarea
import tornadofx.vbox
import tornadofx.visibleWhen

class ConnectorImportJson : TrackableFragment(Cluster.Connect.Connector.Create, "Create Connector from JSON") {

    init {
        analyticsProperties = mapOf("fromJson" to "true")
    }

    internal val json = SimpleStringProperty()

    val callback: (ConnectorJson) -> Unit by param { }
    val existingConnector: ConnectorFX? by param()

    init {
        // The title, prompt text and error hint all switch on whether existingConnector was
        // passed.
        title = if (existingConnector != null) "Edit Connector from JSON" else "Create Connector from JSON"
    }

    private fun parseJson(json: String): Either<Throwable, ConnectorJson> = try {
        val existing = existingConnector
        if (existing != null) {
            // Editing: the JSON holds only the connector config
            val props = om.readValue<Map<String, String>>(json)
            // A failed require throws IllegalArgumentException, which the catch below turns into
            // Left, so a missing or blank connector.class makes the input invalid.
            require(props["connector.class"]?.nullIfEmpty() != null) { "No connector.class found" }
            ConnectorJson(existing.name, props).right()
        } else {
            // readerForUpdating fills a default with an empty name and config, so JSON without a
            // name still yields an object, and the next check rejects its empty name.
            val x: ConnectorJson = om.readerForUpdating(ConnectorJson("", mapOf())).readValue(json)
            require(x.name.isNotEmpty()) { "No name found" }
            require(x.config["connector.class"]?.nullIfEmpty() != null) { "No connector.class found" }
            x.right()
        }
    } catch (e: Exception) {
        e.left()
    }

    /**
     * A null text is parsed as an empty string, which fails JSON parsing and gives Left.
     */
    private val parsedJson = json.nonNullObjectBinding { parseJson(it ?: "") }
    private val isValid = parsedJson.booleanBinding { it?.isRight() ?: false }
    private val jsonError = parsedJson.stringBinding {
        it?.fold({
            // The exception message is not shown; a Left only shows a format hint for the current
            // mode, and a Right clears the label.
            if (existingConnector == null) """
                Invalid Connector Configuration. Ensure it's an JSON like:
                {
                  "name": "myconnector",
                  "config": { ... }
                }
            """.trimIndent()
            else """
                Invalid Connector Configuration. Ensure it's an JSON like:
                {
                  "connector.class": "...",
                  ...
                }
            """.trimIndent()
        }, {
            ""
        }) ?: ""
    }

    override val root = vbox(10) {

        prefWidth = 800.0
        prefHeight = 500.0
        paddingAll = 10.0

        vbox {
            vgrow = Priority.ALWAYS
            textarea(json) {
                vgrow = Priority.ALWAYS
                promptText = if (existingConnector == null)
                    "Paste a Connector JSON here:\r\r{ \"name\": \"...\", \"config\": { ... } }"
                else
                    "Paste a Connector config only JSON here:\r\r{ \"connector.class\": \"...\", ... }"
                addClass(AlrelinStyles.fixedWidth)
                style {
                    fontSize = 16.px
                }
            }
        }
        hbox(10, Pos.CENTER_RIGHT) {
            label(jsonError) {
                // The label is hidden while the text is empty, so a blank textarea shows no
                // warning even though it parses as Left.
                visibleWhen(json.isNotEmpty)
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
                    // The button is enabled only while isValid holds, so the value here is
                    // normally Right; a Left rethrows the stored parse exception.
                    when (val either = parsedJson.value) {
                        is Either.Right -> {
                            callback(either.value)
                            // The callback runs before the dialog closes.
                            close()
                        }
                        is Either.Left -> {
                            throw either.value
                        }
                    }
                }
            }
        }
    }
}

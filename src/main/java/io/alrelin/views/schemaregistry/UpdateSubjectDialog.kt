/*
 * Shows the subject's newest existing schema read-only on the left and an editable area on the
 * right for the new schema. Each edit of the right text is parsed in the subject's format, and the
 * resulting error message both fills a red error box and gates the Update button. Pressing Update
 * sends the text to the controller as a new subject version. A failure is tracked and alerted and
 * the handler returns false; a success is tracked, calls onUpdate and returns true. Coroutines
 * launched from this dialog run on the JavaFX dispatcher.
 */
package io.alrelin.views.schemaregistry

import arrow.core.Either
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.TrackableFragment
import io.alrelin.app.Alrelin
import io.alrelin.jsonarea
import io.alrelin.kjavafx.KUnion
import io.alrelin.kjavafx.kComponents
import io.alrelin.kjavafx.kExtensions
import io.alrelin.kjavafx.kInputs
import io.alrelin.nullIfEmpty
import io.alrelin.renderWhen
import io.alrelin.safeAlert
import io.alrelin.schemaregistry.SchemaFormat
import io.alrelin.schemaregistry.SchemaRegistryController
import io.alrelin.schemaregistry.SchemaRegistryException
import io.alrelin.styles.AlrelinStyles
import javafx.beans.binding.BooleanBinding
import javafx.beans.binding.StringBinding
import javafx.beans.property.SimpleStringProperty
import javafx.geometry.Orientation
import javafx.scene.layout.BorderPane
import javafx.scene.paint.Color
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import tornadofx.addClass
import tornadofx.paddingAll
import tornadofx.splitpane
import tornadofx.stringBinding
import tornadofx.toProperty
import javafx.scene.control.TextArea

class UpdateSubjectDialog(
    val subject: SubjectToUpdate,
    srController: SchemaRegistryController,
    onUpdate: () -> Unit
) : TrackableFragment(Cluster.SchemaRegistry.Subject.Update, "Update Subject"),
    CoroutineScope by CoroutineScope(Dispatchers.JavaFx) {

    private val leftCustomSchemaString = SimpleStringProperty("")
    private val rightCustomSchemaString = SimpleStringProperty("")

    /**
     * Yields null for null or empty text and for text that parses, otherwise the parser's message,
     * so an empty editor never shows an error.
     */
    private val parseError: StringBinding = rightCustomSchemaString.stringBinding { text ->
        text?.nullIfEmpty()?.let { content ->
            when (val res = subject.schemaFormat.parse(content)) {
                is Either.Right -> null // null is no error
                is Either.Left -> res.value.message
            }
        }
    }

    /**
     * JavaFX's isEmpty treats a null string as empty, so the null from a successful parse counts
     * as "no error"; for example "" gives false because of the first operand, and unparsable text
     * gives false because of the second.
     */
    private val newSchemaValid: BooleanBinding = rightCustomSchemaString.isNotEmpty.and(parseError.isEmpty)

    init {
        // Picks by highest version number, not list order: for versions 1, 3 and 2 it shows
        // version 3, and with no schemas the left area stays empty.
        leftCustomSchemaString.value = subject.schemas.maxByOrNull { it.version }?.schema ?: ""
        title += " : ${subject.name}"
    }

    override val root = BorderPane().apply {
        addClass(AlrelinStyles.card)
        paddingAll = 10
        prefWidth = 900.0
        prefHeight = 700.0

        // Passed to both text areas as the syntax-check flag; it is false only for Protobuf
        // subjects.
        val shouldCheckSyntax = (subject.schemaFormat != SchemaFormat.Protobuf).toProperty()

        center = splitpane(
            Orientation.HORIZONTAL,
            kComponents.kvbox( // Current schema
                kComponents.klabel(KUnion.Raw("Here is the latest version of its ${subject.schemas.size} schema(s):")),
                jsonarea(leftCustomSchemaString, shouldCheckSyntax) {
                    isEditable = false
                }
            ),
            kComponents.kvbox(
                kComponents.klabel(KUnion.Raw("Paste a new ${subject.schemaFormat.label} schema to add to this subject")),
                jsonarea(rightCustomSchemaString, shouldCheckSyntax)
            )
        )

        bottom = kComponents.kvbox(
            kComponents.kvbox(
                with(kExtensions) { kInputs.ktextareaReadonly("".toProperty()).color(Color.RED) }.apply {
                    prefRowCount = 3
                    renderWhen(false.toProperty())
                },
                with(kExtensions) { kInputs.ktextareaReadonly(parseError).color(Color.RED) }.apply {
                    prefRowCount = 3
                    renderWhen(parseError.isNotEmpty)
                }
            ),
            with(kComponents) {
                kbuttonbar(
                    Cluster.SchemaRegistry.Subject.Update,
                    this@UpdateSubjectDialog,
                    KUnion.Raw("Update"),
                    KUnion.fa(FontAwesomeIcon.SAVE),
                    newSchemaValid
                ) {
                    // cannot be null here since the button is only enabled when newSchemaValid holds
                    val newSchema = rightCustomSchemaString.value!!

                    // Create a new subject version
                    when (val res = srController.createOrUpdateSubject(
                        subject.name,
                        newSchema,
                        subject.schemaFormat
                    )) {
                        is Either.Left -> {
                            // The failure event records the exception message, or an empty string
                            // when the exception has none.
                            Alrelin.tracker.action(
                                Cluster.SchemaRegistry.Subject.failed(),
                                mapOf("action" to "update", "err" to (res.value.message ?: ""))
                            )
                            // A SchemaRegistryException is shown with its message only; any other
                            // error also passes the throwable itself to safeAlert.
                            when (res.value) {
                                is SchemaRegistryException -> safeAlert("Error updating the subject with this schema: ${res.value.message}")
                                else -> safeAlert("Error updating the subject with this schema: ${res.value.message}", res.value)
                            }
                            false
                        }
                        is Either.Right -> {
                            Alrelin.tracker.action(
                                Cluster.SchemaRegistry.Subject.updated()
                            )
                            // Runs only after the controller reports success, so callers can
                            // refresh knowing the new version exists.
                            onUpdate()
                            true
                        }
                    }
                }
            }
        )
    }
}

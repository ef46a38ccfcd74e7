/*
 * Lays out the create-subject dialog as a card with a form on top, a schema box in the centre and
 * an action bar below. Confirming registers the schema using the dialog's subject name, schema
 * text and format. A failure is tracked and shown in an alert, while success is tracked and the
 * parent callback is passed to the javafx helper.
 */
package io.alrelin.views.schemaregistry

import arrow.core.Either
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.app.Alrelin
import io.alrelin.javafx
import io.alrelin.kjavafx.KUnion
import io.alrelin.kjavafx.kComponents
import io.alrelin.safeAlert
import io.alrelin.schemaregistry.SchemaRegistryException
import io.alrelin.styles.AlrelinStyles
import javafx.scene.layout.BorderPane
import tornadofx.addClass
import tornadofx.booleanBinding
import tornadofx.form
import tornadofx.isNotBlank
import tornadofx.paddingAll
import tornadofx.vbox

/**
 * Builds the dialog body; the CREATE button stays disabled until parsing has no error and the
 * computed subject name is non-blank and valid.
 */
// subject names containing '<' are rejected
internal fun String.hasValidName(): Boolean = !contains("<")

/**
 * Returns a builder with BorderPane as receiver; this@createRoot is the dialog, which supplies the
 * properties, controllers and callback used below.
 */
internal fun CreateSubjectDialog.createRoot(): BorderPane.() -> Unit = {

    addClass(AlrelinStyles.card)
    paddingAll = 10
    prefWidth = 700.0
    prefHeight = 600.0

    top = form(FormBuilder(this@createRoot))

    center = vbox(op = SchemaBox(this@createRoot))

    bottom = with(kComponents) {
        // The three conditions are ANDed into one binding; a null subject name makes the validity
        // check false instead of failing.
        this@createRoot.kbuttonbar(
            trackOrigin = Cluster.SchemaRegistry.Subject.Create,
            component = this@createRoot,
            actionLabel = KUnion.Raw("CREATE"),
            icon = KUnion.fa(FontAwesomeIcon.PLAY_CIRCLE),
            enabledWhen = parseError.isNull().and(computedSubjectName.isNotBlank()).and(computedSubjectName.booleanBinding { it?.hasValidName() ?: false })
        ) {
            val res = srController.createOrUpdateSubject(
                subject = computedSubjectName.value,
                schema = schemaProperty.value,
                format = schemaFormatProperty.value
            )

            when (res) {
                is Either.Left -> {
                    // A null error message is recorded as an empty string.
                    Alrelin.tracker.action(
                        Cluster.SchemaRegistry.Subject.failed(),
                        mapOf("action" to "creation", "err" to (res.value.message ?: ""))
                    )
                    // Only errors other than SchemaRegistryException hand the exception itself to
                    // the alert; registry errors show just the message.
                    when (res.value) {
                        is SchemaRegistryException -> this@createRoot.safeAlert(
                            msg = "Error registering the schema: ${res.value.message}"
                        )
                        else -> this@createRoot.safeAlert(
                            msg = "Error registering the schema: ${res.value.message}",
                            ex = res.value
                        )
                    }
                    // A failed registration makes false the action block's result.
                    false
                }
                is Either.Right -> {
                    // Success is tracked before the parent callback runs.
                    Alrelin.tracker.action(Cluster.SchemaRegistry.Subject.created())
                    javafx { this@createRoot.invokeCallbackParent() }
                }
            }
        }
    }
}

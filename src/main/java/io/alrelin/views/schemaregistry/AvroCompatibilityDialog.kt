/*
 * Lets the user compare two Avro schemas typed into side-by-side JSON areas, or compare a pasted
 * schema against every stored version of a subject, and shows six compatibility levels as coloured
 * badges. Data flows one way: each text property feeds a parse binding, and each parse binding
 * feeds an error-text binding and the shared compatibility binding. A listener in init copies the
 * result flags into six badge properties, and badgify listeners restyle the labels whenever those
 * properties change. The fragment also acts as a coroutine scope on the JavaFX dispatcher.
 */
package io.alrelin.views.schemaregistry

import arrow.core.Either
import arrow.core.handleErrorWith
import com.fasterxml.jackson.core.JsonParseException
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.TrackableFragment
import io.alrelin.avro.AvroCompatibilityResult
import io.alrelin.avro.AvroValidators
import io.alrelin.jsonarea
import io.alrelin.kjavafx.KUnion
import io.alrelin.kjavafx.kComponents
import io.alrelin.kjavafx.kExtensions
import io.alrelin.kjavafx.kInputs
import io.alrelin.renderWhen
import io.alrelin.styles.AlrelinStyles
import javafx.beans.binding.Binding
import javafx.beans.binding.Bindings
import javafx.beans.binding.ObjectBinding
import javafx.beans.binding.StringBinding
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javafx.beans.value.ObservableValue
import javafx.geometry.Orientation
import javafx.scene.control.Labeled
import javafx.scene.control.Tooltip
import javafx.scene.layout.BorderPane
import javafx.scene.paint.Color
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import org.apache.avro.Schema
import org.slf4j.LoggerFactory
import tornadofx.addClass
import tornadofx.objectBinding
import tornadofx.onChange
import tornadofx.paddingAll
import tornadofx.paddingTop
import tornadofx.removeClass
import tornadofx.splitpane
import tornadofx.stringBinding
import tornadofx.Stylesheet

/**
 * With a subject, the left pane is fixed to that subject's newest schema and the check runs
 * against all of the subject's versions; without one, both panes are free input.
 */
class AvroCompatibilityDialog
@JvmOverloads
constructor(val subject: SubjectToTestAgainst? = null) :
    TrackableFragment(
        Cluster.SchemaRegistry.Compatibility.Check,
        "Avro Compatibility Checker"
    ),
    CoroutineScope by CoroutineScope(Dispatchers.JavaFx) {

    // The raw texts are the only editable state; every derived value below recomputes from them.
    private val logger = LoggerFactory.getLogger(javaClass)
    private val leftCustomSchemaString = SimpleStringProperty("")
    private val rightCustomSchemaString = SimpleStringProperty("")

    // Each keystroke re-parses the text: null means an empty pane, Left means a parse failure and
    // Right holds the parsed schema.
    private val leftCustomSchema: Binding<Either<Throwable, Schema>?> =
        leftCustomSchemaString.objectBinding { parseSchema(it) }
    private val rightCustomSchema: Binding<Either<Throwable, Schema>?> =
        rightCustomSchemaString.objectBinding { parseSchema(it) }

    // Conditional binding to extract only avro exception for display
    private val leftCustomSchemaError: StringBinding =
        leftCustomSchema.stringBinding { keepAvroException(it) }

    // Null when the pane is empty, valid or holds broken JSON, so the red box only shows
    // Avro-level complaints.
    private val rightCustomSchemaError: StringBinding =
        rightCustomSchema.stringBinding { keepAvroException(it) }

    // Depends on both parse bindings, so editing either pane re-runs the whole compatibility test.
    private val compatibility: ObjectBinding<AvroCompatibilityResult?> =
        Bindings.createObjectBinding(
            { evaluateCompatibility(leftCustomSchema.value, rightCustomSchema.value) },
            leftCustomSchema,
            rightCustomSchema
        )

    // Each badge property starts as Unknown and changes only through the compatibility listener in
    // init.
    private val backwardCompatible = SimpleObjectProperty<Compatibility>(Compatibility.Unknown)
    private val backwardTransitiveCompatible = SimpleObjectProperty<Compatibility>(Compatibility.Unknown)
    private val forwardCompatible = SimpleObjectProperty<Compatibility>(Compatibility.Unknown)
    private val forwardTransitiveCompatible = SimpleObjectProperty<Compatibility>(Compatibility.Unknown)
    private val fullCompatible = SimpleObjectProperty<Compatibility>(Compatibility.Unknown)
    private val fullTransitiveCompatible = SimpleObjectProperty<Compatibility>(Compatibility.Unknown)

    init {
        // Marks the events this fragment tracks as coming from the Avro checker.
        analyticsProperties = mapOf("format" to "avro")

        // Update compatibility badges` statuses
        compatibility.onChange {
            // A null result, from an empty or unparsable pane, is passed to Compatibility.from for
            // every flag, so all six badges move together.
            backwardCompatible.value = Compatibility.from(it?.isBackwardCompatible)
            backwardTransitiveCompatible.value = Compatibility.from(it?.isBackwardTransitiveCompatible)
            forwardCompatible.value = Compatibility.from(it?.isForwardCompatible)
            forwardTransitiveCompatible.value = Compatibility.from(it?.isForwardTransitiveCompatible)
            fullCompatible.value = Compatibility.from(it?.isFullCompatible)
            fullTransitiveCompatible.value = Compatibility.from(it?.isFullTransitiveCompatible)
        }

        // Pre-populate left schema holder with last schema version
        subject?.let { sbj ->
            val lastSchema = sbj.schemas.maxByOrNull { it.version }!!
            // Setting the text here fires the left parse binding, so the left error text is
            // computed before the dialog shows.
            leftCustomSchemaString.value = lastSchema.schema
            title = "$title : ${sbj.name}" // append subject
        }
    }

    // Hide JSON syntax errors, keep only the Avro error message
    private fun keepAvroException(it: Either<Throwable, Schema>?): String? =
        it
            ?.map { }
            ?.handleErrorWith { ex -> Either.conditionally(ex.cause is JsonParseException, { ex }, { Unit }) }
            ?.swap()
            ?.map { ex -> ex.message }
            ?.orNull()

    override val root =
        BorderPane().apply {
            addClass(AlrelinStyles.card)
            paddingAll = 10
            prefWidth = 900.0
            prefHeight = 700.0

            // Only the label text changes with the subject; the schema count comes from all stored
            // versions, not just the one shown.
            val leftLabel =
                if (subject == null) {
                    kComponents.klabel(KUnion.Raw("Paste a base schema to test against"))
                } else {
                    kComponents.klabel(KUnion.Raw("Here is the latest version of its ${subject.schemas.size} schema(s):"))
                }

            center =
                splitpane(
                    Orientation.HORIZONTAL,
                    kComponents.kvbox(
                        leftLabel,
                        jsonarea(leftCustomSchemaString) {
                            // The left pane is read-only when it mirrors a subject, because the
                            // check then ignores its text and uses the stored versions.
                            isEditable = if (subject != null) false else true
                        }
                    ),
                    kComponents.kvbox(
                        kComponents.klabel(KUnion.Raw("Paste a schema to test its compatibility")),
                        jsonarea(rightCustomSchemaString)
                    )
                )

            // Error box for left and right
            val errorBox =
                kComponents.kvbox(
                    with(kExtensions) { kInputs.ktextareaReadonly(leftCustomSchemaError).color(Color.RED) }.apply {
                        // Each error area is kept out of the layout while its binding is null or
                        // empty, so a clean pane takes no space.
                        prefRowCount = 3

                        renderWhen(leftCustomSchemaError.isNotEmpty())
                    },
                    with(kExtensions) { kInputs.ktextareaReadonly(rightCustomSchemaError).color(Color.RED) }.apply {
                        prefRowCount = 3

                        renderWhen(rightCustomSchemaError.isNotEmpty())
                    }
                )

            // Badges row
            val badgeBox =
                kComponents.khbox(
                    kComponents.klabel(KUnion.Raw("Backward")).badgify(backwardCompatible, origin = "left", test = "right"),
                    kComponents.klabel(KUnion.Raw("Backward Transitive")).badgify(backwardTransitiveCompatible, origin = "left", test = "right", transitive = true),
                    kComponents.klabel(KUnion.Raw("Forward")).badgify(forwardCompatible, origin = "right", test = "left"),
                    kComponents.klabel(KUnion.Raw("Forward Transitive")).badgify(forwardTransitiveCompatible, origin = "right", test = "left", transitive = true),
                    kComponents.klabel(KUnion.Raw("Full")).badgify(fullCompatible),
                    kComponents.klabel(KUnion.Raw("Full Transitive")).badgify(fullTransitiveCompatible)
                ).apply {
                    paddingTop = 5
                }

            // Errors, badges and button bar
            bottom =
                kComponents.kvbox(
                    errorBox,
                    badgeBox,
                    kComponents.kbuttonbarBasic(Cluster.SchemaRegistry.Compatibility.Check, this@AvroCompatibilityDialog)
                )
        }

    // Adds the badge style once, then reacts only to later changes of the property.
    private fun Labeled.badgify(
        b: ObservableValue<Compatibility>,
        origin: String = "",
        test: String = "",
        transitive: Boolean = false
    ): Labeled =
        apply {
            addClass(AlrelinStyles.badge)

            b.onChange {
                // All three state classes and the tooltip are cleared first, so a badge never
                // keeps the style of its previous state.
                removeClass(AlrelinStyles.badgeEmphasize, AlrelinStyles.badgeWarning, Stylesheet.disabled)
                tooltip = null

                when (it) {
                    Compatibility.Compatible -> {
                        addClass(AlrelinStyles.badgeEmphasize)
                        graphic = FontAwesomeIconView(FontAwesomeIcon.CHECK)
                    }
                    is Compatibility.Incompatible -> {
                        addClass(AlrelinStyles.badgeWarning)
                        graphic = FontAwesomeIconView(FontAwesomeIcon.CLOSE)
                        // Example: the Forward badge turning Incompatible reads "A consumer using
                        // the left schema will not be able to read data produced with the right
                        // schema".
                        if (origin.isNotEmpty() && test.isNotEmpty()) {
                            tooltip = if (transitive) {
                                Tooltip("A consumer using the $test schema will not be able to read data produced with some of the $origin schema(s)")
                            } else {
                                Tooltip("A consumer using the $test schema will not be able to read data produced with the $origin schema")
                            }
                        }
                    }
                    // Unknown shows as a disabled badge with no icon.
                    Compatibility.Unknown -> {
                        addClass(Stylesheet.disabled)
                        graphic = null
                    }
                }
            }
        }

    // Returns null unless both panes parse; for example, an empty left pane gives null and clears
    // every badge, even when a subject is set.
    private fun evaluateCompatibility(
        left: Either<Throwable, Schema>?,
        right: Either<Throwable, Schema>?
    ): AvroCompatibilityResult? {
        return if (left is Either.Right && right is Either.Right) {
            // If subject is present, run test against all its schema
            if (subject != null) {
                // Stored versions that fail to parse are dropped by mapNotNull, so the test runs
                // against the versions that do parse.
                AvroValidators.testCompatibility(
                    subject.schemas.mapNotNull { parseSchema(it.schema)?.orNull() },
                    right.value
                )
            } else {
                // Without a subject, the left schema is the only base schema.
                AvroValidators.testCompatibility(listOf(left.value), right.value)
            }
        } else {
            null
        }
    }

    // Null or empty text yields null rather than a failure, so an empty pane shows no error.
    private fun parseSchema(schema: String?): Either<Throwable, Schema>? =
        if (schema.isNullOrEmpty()) {
            null
        } else {
            Either.catch {
                // A new Parser is made on every call because Avro parsers remember named types, so
                // reusing one would reject a record name already seen. Either.catch turns any
                // thrown exception into Left.
                Schema.Parser().parse(schema)
            }
        }
}

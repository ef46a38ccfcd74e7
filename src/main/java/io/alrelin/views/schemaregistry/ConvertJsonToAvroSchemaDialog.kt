/*
 * Shows a dialog where JSON pasted on the left is turned into an Avro schema on the right, with a
 * button that copies the result. The json property holds the input and is filled by the left text
 * area. The avro binding is derived from json, so every edit reruns schema inference and updates
 * the read-only right pane. The copy action reads the current avro value and records an analytics
 * event.
 */
package io.alrelin.views.schemaregistry

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import io.alrelin.jsonareaReadonly
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.TrackableFragment
import io.alrelin.app.Alrelin
import io.alrelin.avro.SchemaInferenceService
import io.alrelin.kjavafx.KUnion
import io.alrelin.kjavafx.kComponents.kbuttonbar
import io.alrelin.kjavafx.kComponents.klabel
import io.alrelin.kjavafx.kExtensions.wrap
import io.alrelin.kjavafx.kInputs.ktextarea
import io.alrelin.styles.AlrelinStyles
import io.alrelin.utils.SystemUtils
import javafx.beans.property.SimpleStringProperty
import javafx.geometry.Orientation
import javafx.scene.layout.BorderPane
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import tornadofx.addClass
import tornadofx.paddingAll
import tornadofx.paddingBottom
import tornadofx.splitpane
import tornadofx.stringBinding

class ConvertJsonToAvroSchemaDialog : TrackableFragment(Cluster.SchemaRegistry.Generator, "Create Avro Schema from JSON"),
    CoroutineScope by CoroutineScope(Dispatchers.JavaFx) {
    private val json = SimpleStringProperty()
    /**
     * If inference fails, the error's message is shown instead of a schema. A null input yields
     * null, and a successful schema is pretty-printed with toString(true).
     */
    private val avro = json.stringBinding { input ->
        input?.let {
            SchemaInferenceService.inferFromJson(it)
                .fold({ e -> e.message }, { schema -> schema.toString(true) })
        }
    }

    override val root = BorderPane().apply {
        // These properties are also sent with the copy event tracked below.
        analyticsProperties = mapOf("input" to "json", "output" to "avro")
        addClass(AlrelinStyles.card)
        paddingAll = 10
        prefWidth = 900.0
        prefHeight = 700.0
        top = klabel(KUnion.Raw("Paste your JSON data on the left, a matching Avro schema will be computed. You can copy it into your application or create a Subject in Alrelin and start publishing Avro data.")).wrap().apply { paddingBottom = 10 }
        center = splitpane(
            Orientation.HORIZONTAL,
            ktextarea(json),
            jsonareaReadonly(avro)
        )
        bottom = kbuttonbar(
            Cluster.SchemaRegistry.Generator,
            this@ConvertJsonToAvroSchemaDialog,
            KUnion.Raw("Copy"),
            KUnion.fa(FontAwesomeIcon.COPY)
        ) {
            // Copies the output exactly as shown, which is the error message when inference
            // failed.
            SystemUtils.copyToClipboardOnJavaFXThread(avro.value)
            Alrelin.tracker.action(Cluster.SchemaRegistry.Generator.copied(), analyticsProperties)
            false
        }
    }
}

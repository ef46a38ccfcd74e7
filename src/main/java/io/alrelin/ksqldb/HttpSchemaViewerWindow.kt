/*
 * Shows one schema from a Schema Registry in a read-only text area, with a status line above it.
 * Docking launches a coroutine on the JavaFX thread, which fetches the schema on the IO
 * dispatcher. It then fills the text area with the indented canonical form and the status with the
 * schema type. Any exception becomes the status text instead. Undocking cancels the window's
 * coroutine scope.
 */
package io.alrelin.ksqldb

import io.alrelin.indentJson
import io.alrelin.schemaregistry.SchemaRegistryConfig
import io.confluent.kafka.schemaregistry.client.CachedSchemaRegistryClient
import javafx.beans.property.SimpleStringProperty
import javafx.scene.layout.Priority
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tornadofx.Fragment
import tornadofx.label
import tornadofx.paddingAll
import tornadofx.textarea
import tornadofx.vbox
import tornadofx.vgrow

/**
 * A window showing the schema [schemaId], fetched from the Schema Registry [registry] over its REST
 * API (GET /schemas/ids/{id}); JSON schemas (Avro, JSON Schema) are indented.
 */
class HttpSchemaViewerWindow(private val schemaId: Int, private val registry: SchemaRegistryConfig) :
    Fragment("Schema $schemaId"), CoroutineScope by CoroutineScope(Dispatchers.JavaFx) {

    /**
     * Bound to the label. It first says the schema is loading, then shows the schema type or the
     * error.
     */
    private val status = SimpleStringProperty("Loading schema $schemaId from ${registry.url}...")
    private val schema = SimpleStringProperty("")

    override val root = vbox(10) {
        paddingAll = 10.0
        prefWidth = 700.0
        prefHeight = 600.0
        label(status)
        textarea(schema) {
            isEditable = false
            vgrow = Priority.ALWAYS
        }
    }

    override fun onDock() {
        launch {
            try {
                val parsed = withContext(Dispatchers.IO) {
                    // A new client is made for each load, with a cache of one schema; a registry
                    // without a URL is given an empty one.
                    CachedSchemaRegistryClient(registry.url ?: "", 1, registry.schemaRegistryAllAttributes).getSchemaById(schemaId)
                }
                schema.value = parsed.canonicalString().indentJson()
                status.value = "${parsed.schemaType()} schema $schemaId"
            } catch (e: Exception) {
                status.value = "Could not load schema $schemaId from ${registry.url}: ${e.message}"
            }
        }
    }

    override fun onUndock() {
        cancel()
    }
}

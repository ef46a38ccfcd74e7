/*
 * Holds the observable state of one schema-registry subject for JavaFX views. Each mutable field
 * is a JavaFX property paired with a Kotlin var that delegates to it through the tornadofx
 * getValue and setValue helpers, so a plain assignment updates the property and any UI bound to
 * it. Compatibility and the schema summary also expose a second property derived through
 * unnullifyForTableViews.
 */
package io.alrelin.views.schemaregistry

import io.alrelin.schemaregistry.SchemaFormat
import io.alrelin.schemaregistry.SchemaRegistryCompatibility
import io.alrelin.schemas.SchemaRecordSummary
import io.alrelin.strings.TaggedEntity
import io.alrelin.unnullifyForTableViews
import io.confluent.kafka.schemaregistry.client.rest.entities.SchemaReference
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import tornadofx.getValue
import tornadofx.setValue

/**
 * Only name and isDeleted are fixed at construction, and every other field can change after the
 * object is built.
 */
class SubjectFX(val name: String, val isDeleted: Boolean): Comparable<SubjectFX> {
    val compatibilityProperty = SimpleObjectProperty<SchemaRegistryCompatibility>()
    var compatibility: SchemaRegistryCompatibility? by compatibilityProperty

    /**
     * This is derived from compatibilityProperty rather than set on its own, so writes go through
     * compatibility.
     */
    val compatibilityNotNullProperty = compatibilityProperty.unnullifyForTableViews()

    val schemaProperty = SimpleStringProperty()
    var schema by schemaProperty

    val nbVersionsProperty = SimpleIntegerProperty()
    var nbVersions by nbVersionsProperty

    val schemaTypeProperty = SimpleObjectProperty<SchemaFormat<*>>()
    var schemaType: SchemaFormat<*>? by schemaTypeProperty

    val isSelectedProperty = SimpleBooleanProperty()
    var isSelected by isSelectedProperty

    val tagsProperty = SimpleObjectProperty<TaggedEntity>()
    var tags by tagsProperty

    val schemaSummaryProperty = SimpleObjectProperty<List<SchemaRecordSummary>>()
    var schemaSummary: List<SchemaRecordSummary>? by schemaSummaryProperty

    val schemaSummaryNonNullProperty = schemaSummaryProperty.unnullifyForTableViews()

    val latestSchemaIdProperty = SimpleIntegerProperty()
    /**
     * SimpleIntegerProperty starts at 0, so latestSchemaId and version read 0 until they are
     * assigned.
     */
    var latestSchemaId: Int by latestSchemaIdProperty

    val versionProperty = SimpleIntegerProperty()
    var version: Int by versionProperty

    val referencesProperty = SimpleObjectProperty<List<SchemaReference>>()
    var references: List<SchemaReference>? by referencesProperty

    /**
     * Ordering looks at name only, so two instances with the same name but different isDeleted
     * compare as 0, and "a" sorts before "b".
     */
    override fun compareTo(other: SubjectFX): Int = compareValues(name, other.name)
}

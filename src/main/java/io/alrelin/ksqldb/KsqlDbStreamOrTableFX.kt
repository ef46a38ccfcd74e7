package io.alrelin.ksqldb

import io.alrelin.ksqldb.configs.KsqlDbServerConfig
import io.alrelin.ksqldb.model.KsqlDbQueryState
import io.alrelin.ksqldb.model.KsqlDbResource
import io.alrelin.ksqldb.model.Query
import io.alrelin.ksqldb.model.ReadOrWriteQuery
import io.alrelin.ksqldb.model.SerdeFormat
import io.alrelin.ksqldb.model.SourceDescription
import io.alrelin.ksqldb.model.SourceDescriptionType
import io.alrelin.ksqldb.model.Stream
import io.alrelin.ksqldb.model.Table
import javafx.beans.binding.ObjectBinding
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleListProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import java.time.Instant
import tornadofx.getValue
import tornadofx.objectBinding
import tornadofx.setValue
import tornadofx.sizeProperty

/**
 * Equality and hashCode come only from the constructor fields. The observable state below
 * (selection, details, errors) never affects equals.
 */
data class KsqlDbStreamOrTableFX(
    val originService: KsqlDbServerConfig,
    val name: String,
    val type: KsqlDbCollectionType,
    val keyFormat: SerdeFormat?,
    val valueFormat: SerdeFormat?,
    val topic: String
) {

    val isSelectedProperty = SimpleBooleanProperty(false)
    var isSelected: Boolean by isSelectedProperty

    val creationQueryProperty = SimpleStringProperty()
    var creationQuery: String? by creationQueryProperty

    val fieldsProperty = SimpleListProperty<FieldFX>(FXCollections.observableArrayList())
    val fields: ObservableList<FieldFX> by fieldsProperty

    val detailsLoaded = SimpleBooleanProperty(false)

    val readQueriesProperty = SimpleListProperty<ReadOrWriteQuery>(FXCollections.observableArrayList())
    val readQueries: ObservableList<ReadOrWriteQuery> by readQueriesProperty

    val writeQueriesProperty = SimpleListProperty<ReadOrWriteQuery>(FXCollections.observableArrayList())
    val writeQueries: ObservableList<ReadOrWriteQuery> by writeQueriesProperty

    val statisticsProperty = SimpleListProperty<KsqlDbCollectionStats>(FXCollections.observableArrayList())
    val statistics by statisticsProperty

    val errorsProperty = SimpleListProperty<KsqlDbCollectionError>(FXCollections.observableArrayList())
    val errors by errorsProperty

    /**
     * This stays bound to the errors list, so it flips to true as soon as setDetails adds any
     * error entry.
     */
    val hasErrorProperty = errors.sizeProperty.greaterThan(0)

    val loadingErrorProperty = SimpleBooleanProperty(false)
    val loadingError by loadingErrorProperty

    /**
     * The state of the queries writing into this collection: the first one not RUNNING, else
     * RUNNING; UNKNOWN while no writing query is known (e.g. a source created over a topic).
     */
    val statusProperty = SimpleObjectProperty(KsqlDbQueryState.UNKNOWN)

    /** The server's "last-message" statistic: when it last processed a message of this collection. */
    val lastUpdateTimeProperty = SimpleStringProperty()

    /**
     * The consumer groups reading this collection's topic: one per reading query, named as ksqlDB
     * names a persistent query's application id; set by the controller, which knows the service id.
     */
    val groupProperty = SimpleStringProperty()

    /** One line on where the collection lives: its topic and its key and value formats. */
    val description: String?
        get() = "Topic $topic, key ${keyFormat?.name ?: "-"}, value ${valueFormat?.name ?: "-"}"

    /** The VALUE_SCHEMA_ID of the creation statement, when it names one. */
    val valueSchemaIdProperty: ObjectBinding<Int?> = objectBinding(creationQueryProperty) {
        value?.let { VALUE_SCHEMA_ID.find(it)?.groupValues?.get(1)?.toIntOrNull() }
    }
    val valueSchemaId: Int? get() = valueSchemaIdProperty.value

    /** The "last-message" statistic as epoch milliseconds; null when absent or not a timestamp. */
    val latestMessageTimestamp: ObjectBinding<Long?> = objectBinding(lastUpdateTimeProperty) {
        value?.let { runCatching { Instant.parse(it.trim()).toEpochMilli() }.getOrNull() }
    }

    /** The messages the server has processed for this collection ("total-messages" statistic). */
    val messageCountProperty: ObjectBinding<Long?> = objectBinding(statisticsProperty) {
        firstOrNull { it.key == "total-messages" || it.key == "consumer-total-messages" }
            ?.value?.trim()?.toDoubleOrNull()?.toLong()
    }

    /**
     * Each list is replaced with setAll rather than reassigned. Bindings and listeners held on the
     * properties keep working across reloads.
     */
    fun setDetails(srcDesc: SourceDescription) {
        this.creationQuery = srcDesc.statement
        this.readQueries.setAll(srcDesc.readQueries)
        this.writeQueries.setAll(srcDesc.writeQueries)
        this.statistics.setAll(srcDesc.statistics.map {
            KsqlDbCollectionStats(it.key, it.value)
        })
        this.errors.setAll(srcDesc.errorStats.map {
            KsqlDbCollectionError(it.key, it.value)
        })
        // Every field starts at ROOT depth. FieldFX.from is given nested depths from there.
        this.fields.setAll(srcDesc.fields.map {
            FieldFX.from(it, FieldLevelDepth.ROOT)
        })
        this.statusProperty.value = srcDesc.writeQueries.map { it.state }.let { states ->
            states.firstOrNull { it != KsqlDbQueryState.RUNNING } ?: states.firstOrNull() ?: KsqlDbQueryState.UNKNOWN
        }
        this.lastUpdateTimeProperty.value = srcDesc.statistics["last-message"]
        // This is set last, so listeners only see true once every list and the creation query are
        // filled.
        this.detailsLoaded.value = true
    }

    companion object {
        private val VALUE_SCHEMA_ID = Regex("VALUE_SCHEMA_ID\\s*=\\s*'?(\\d+)", RegexOption.IGNORE_CASE)

        /**
         * Only Stream and Table map to a collection. A Query throws NotImplementedError.
         */
        fun fromResource(res: KsqlDbResource): KsqlDbStreamOrTableFX = when (res) {
            is Stream -> KsqlDbStreamOrTableFX(
                res.svc, res.name, KsqlDbCollectionType.STREAM,
                res.keyFormat, res.valueFormat, res.topic)
            is Table -> KsqlDbStreamOrTableFX(
                res.svc, res.name, KsqlDbCollectionType.TABLE,
                res.keyFormat, res.valueFormat, res.topic
            )
            is Query -> TODO("not supported")
        }

        fun fromDescription(service: KsqlDbServerConfig, res: SourceDescription): KsqlDbStreamOrTableFX {
            val name = res.name
            // Any source type other than STREAM or TABLE throws NotImplementedError.
            val type = when (res.type) {
                SourceDescriptionType.STREAM -> KsqlDbCollectionType.STREAM
                SourceDescriptionType.TABLE -> KsqlDbCollectionType.TABLE
                else -> TODO("not supported")
            }

            // The instance built from a description already has its details loaded, so
            // detailsLoaded is true on return.
            val fx = KsqlDbStreamOrTableFX(service, name, type, res.keyFormat, res.valueFormat, res.topic)
            fx.setDetails(res)
            return fx
        }
    }
}

package io.alrelin.ksqldb

import io.alrelin.schemaregistry.SchemaRegistryConfig
import javafx.scene.layout.BorderPane

/**
 * The body of a stream or table page: its centre shows the fields tabs or the queries of [fx].
 * [componentsApi] is the ksqlDB API of the collection's server, [schemaRegistry] the cluster's
 * Schema Registry (null when the cluster has none).
 */
class KsqlDbStreamDetailsPane(
    val fx: KsqlDbStreamOrTableFX,
    val componentsApi: KsqlDbService?,
    val schemaRegistry: SchemaRegistryConfig?,
) : BorderPane() {
    /**
     * Read on each access, so it is null whenever schemaRegistry is null.
     */
    val schemaRegistryUrl: String? get() = schemaRegistry?.url
}

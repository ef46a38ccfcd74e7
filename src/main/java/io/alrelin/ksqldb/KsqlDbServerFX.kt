/*
 * Converts a KsqlDbServer model into a holder with JavaFX list properties, so the companion `from`
 * is the entry point. It copies the service id and version, takes the value of the application
 * server property as `server`, and turns every reported property into a row sorted by name. Types
 * and functions start as empty observable lists, each exposed both as a bindable property and as a
 * delegated var.
 */
package io.alrelin.ksqldb

import io.alrelin.ksqldb.model.KsqlDbFunction
import io.alrelin.ksqldb.model.KsqlDbServer
import javafx.beans.property.SimpleListProperty
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import tornadofx.getValue
import tornadofx.setValue

data class KsqlDbServerFX(
  val svc: KsqlDbService,
  val serviceId: String,
  val version: String,
  val server: String,
  val serverProperties: List<KsqlDbServerPropertyFX>,
) {
  val typesProperty = SimpleListProperty<FieldFX>(FXCollections.observableArrayList())
  var types: ObservableList<FieldFX> by typesProperty
  val functionsProperty =
    SimpleListProperty<io.alrelin.ksqldb.model.KsqlDbFunction>(FXCollections.observableArrayList())
  var functions: ObservableList<KsqlDbFunction> by functionsProperty

  companion object {
    private const val KSQL_PROPERTY_SERVER_URL = "ksql.streams.application.server"

    fun from(server: KsqlDbServer): KsqlDbServerFX {
      return server.run {
        val svc = svc
        val ksqlServiceId = info.ksqlServiceId
        val version = info.version
        val property = props.properties.find { it.name == KSQL_PROPERTY_SERVER_URL }
        // If no property with that name is reported, the server shows "?".
        val value = property?.value ?: "?"
        val properties =
          props.properties
            .map {
              KsqlDbServerPropertyFX(
                name = it.name,
                documentation = KsqlDbHelper.configHelp(it.name),
                value = it.value,
                isDefault = props.defaultProperties.contains(it.name),
                override = null,
              )
            }
            .sortedBy { it.name }
        KsqlDbServerFX(svc, ksqlServiceId, version, value, properties)
      }
    }
  }
}

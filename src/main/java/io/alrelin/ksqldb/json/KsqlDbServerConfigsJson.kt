/*
 * Wraps server configs in an observable list model for the JSON layer, seeded from an optional
 * original. It reads and writes that list as the "configs" array and turns it back into a plain
 * KsqlDbServerConfigs through raw().
 */
package io.alrelin.ksqldb.json

import io.alrelin.ksqldb.configs.KsqlDbServerConfigs
import io.alrelin.tornadofx.JsonModelWithOriginal
import javafx.beans.property.SimpleListProperty
import javafx.collections.ObservableList
import javax.json.JsonObject
import tornadofx.JsonBuilder
import tornadofx.asObservable
import tornadofx.getValue
import tornadofx.jsonArray
import tornadofx.setValue
import tornadofx.toModel

class KsqlDbServerConfigsJson(original: KsqlDbServerConfigs? = null) : JsonModelWithOriginal<KsqlDbServerConfigs> {

  /**
   * A null original starts the list with one default entry.
   */
  private val configsProperty = SimpleListProperty(
    (original?.ksqlDbServers?.map { KsqlDbServerConfigJson(it) } ?: mutableListOf(KsqlDbServerConfigJson())).asObservable()
  )
  var configs: ObservableList<KsqlDbServerConfigJson> by configsProperty

  override fun updateModel(json: JsonObject) {
    // A missing "configs" array likewise resets to one default entry, not an empty list.
    configs = json.jsonArray("configs")?.toModel<KsqlDbServerConfigJson>()
      ?: mutableListOf(KsqlDbServerConfigJson()).asObservable()
  }

  override fun toJSON(json: JsonBuilder) {
    with(json) {
      add("configs", configs)
    }
  }

  /**
   * Each entry converts itself, keeping list order.
   */
  override fun raw() = KsqlDbServerConfigs(configs.map { it.raw() })

  override fun equals(other: Any?) = rawEquals(other)

  override fun hashCode() = rawHashCode()
}

/*
 * Implementers serialise to JSON as a "type" field holding their discriminant.
 */
package io.alrelin.models

import tornadofx.JsonBuilder
import tornadofx.JsonModel

interface Discriminable : JsonModel {
  val discriminant: String

  override fun toJSON(json: JsonBuilder) {
    json.add("type", discriminant)
  }
}

/*
 * Holds an ExternalConfiguration and converts it to and from JSON text: parsing throws
 * IllegalArgumentException when fromJson gives no value, and serializing requires configuration
 * already set.
 */
package io.alrelin.models

import io.alrelin.common.scala.config.ExternalConfiguration
import io.alrelin.tornadofx.JsonModelByString

data class ClusterIntegrationJson(
    var configuration: ExternalConfiguration? = null
): JsonModelByString {
    override fun updateModelFromString(jsonString: String) {
        configuration = ExternalConfiguration.fromJson(jsonString).getOrElse { throw IllegalArgumentException("Invalid json")}
    }

    override fun toJsonString() = configuration!!.toJson()
}

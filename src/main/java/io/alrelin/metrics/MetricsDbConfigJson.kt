/*
 * Holds an editable metrics database step and TTL as JavaFX properties, seeded from a
 * MetricsDatabaseConfig, and writes them to JSON as seconds with a version tag. updateModel runs
 * unversioned JSON through MetricsDbConfigJsonMigration before reading it back. raw() rebuilds a
 * MetricsDatabaseConfig from the current values, and equals and hashCode delegate to rawEquals and
 * rawHashCode.
 */
package io.alrelin.metrics

import io.alrelin.days
import io.alrelin.hours
import io.alrelin.monitoring.service.local.MetricsDatabaseConfig
import io.alrelin.tornadofx.JsonModelWithOriginal
import java.time.Duration
import javafx.beans.property.SimpleObjectProperty
import javax.json.JsonObject
import tornadofx.JsonBuilder
import tornadofx.getValue
import tornadofx.int
import tornadofx.long
import tornadofx.setValue

class MetricsDbConfigJson(original: MetricsDatabaseConfig = MetricsDatabaseConfig.default()): JsonModelWithOriginal<MetricsDatabaseConfig> {
    companion object {
        const val LATEST_PROPERTIES_VERSION = 1

//        max step value
        val MAX_STEP: Duration = 1.hours()
//        max ttl value
        val MAX_TTL: Duration = 7.days()
    }

    val stepProperty = SimpleObjectProperty<Duration>(original.step())
    var step by stepProperty
    val ttlProperty = SimpleObjectProperty<Duration>(original.ttl())
    var ttl by ttlProperty

    override fun toJSON(json: JsonBuilder) {
        with(json) {
            // toSeconds drops any sub-second part, so a step of 1.5 seconds is written as 1.
            add("step", step.toSeconds())
            add("ttl", ttl.toSeconds())
            add("v", LATEST_PROPERTIES_VERSION)
        }
    }

    override fun updateModel(json: JsonObject) {
        // A missing v counts as version 0, so JSON written before versioning is migrated; any
        // version above 1 is read unchanged.
        val latestJson = when (json.int("v") ?: 0) {
            0 -> MetricsDbConfigJsonMigration.v0_to_v1(json)
            1 -> json
            else -> json
        }
        // Values are read as whole seconds, so 90 becomes a 90-second Duration; an absent key
        // falls back to the default.
        step = latestJson.long("step")?.let { Duration.ofSeconds(it) } ?: MetricsDatabaseConfig.DEFAULT_STEP()
        ttl = latestJson.long("ttl")?.let { Duration.ofSeconds(it) } ?: MetricsDatabaseConfig.DEFAULT_TTL()
    }

    override fun raw(): MetricsDatabaseConfig =
        MetricsDatabaseConfig(step, ttl)

    override fun equals(other: Any?): Boolean = rawEquals(other)
    override fun hashCode(): Int = rawHashCode()

}

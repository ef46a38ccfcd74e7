/*
 * Models the offset-reset strategies a consumer group can be given, as a closed set of variants,
 * some of which carry a parameter. Each variant's title doubles as its discriminant. Parameterised
 * variants take that string from their companion object, so the type itself can serve as a lookup
 * key without an instance. allWithFeature ties each discriminant to the feature that governs it.
 */
package io.alrelin.models

import io.alrelin.common.scala.features.ConsumergroupsOffsetsStrategiesCurrentoffsetminusx
import io.alrelin.common.scala.features.ConsumergroupsOffsetsStrategiesEarliest
import io.alrelin.common.scala.features.ConsumergroupsOffsetsStrategiesLatest
import io.alrelin.common.scala.features.ConsumergroupsOffsetsStrategiesLatestminusx
import io.alrelin.common.scala.features.ConsumergroupsOffsetsStrategiesNowminusduration
import io.alrelin.common.scala.features.ConsumergroupsOffsetsStrategiesOffset
import io.alrelin.common.scala.features.ConsumergroupsOffsetsStrategiesTime
import io.alrelin.common.scala.features.Feature
import java.time.LocalDateTime

/**
 * Because discriminant is just the title, two instances of the same variant with different
 * payloads share one discriminant.
 */
sealed class ResetDecision(val title: String) : Discriminable {

    override val discriminant: String = title

    object None : ResetDecision("None")
    object Latest : ResetDecision("Latest")
    object Earliest : ResetDecision("Earliest")
    /**
     * Passing Companion.discriminant to the superclass makes LatestMinusX.discriminant (on the
     * type) and any instance's discriminant the same string, so both find the same allWithFeature
     * entry.
     */
    data class LatestMinusX(val x: Int) : ResetDecision(Companion.discriminant) {
        companion object : Discriminable {
            override val discriminant = "Latest - X"
        }
    }
    data class SpecificOffset(val offset: Long?) : ResetDecision(Companion.discriminant) {
        companion object : Discriminable {
            override val discriminant = "Specific Offset"
        }
    }
    data class SpecificDateTime(val timestamp: LocalDateTime?) : ResetDecision(Companion.discriminant) {
        companion object : Discriminable {
            override val discriminant = "Specific Datetime"
        }
    }
    data class CurrentOffsetMinusX(val offset: Int) : ResetDecision(Companion.discriminant) {
        companion object : Discriminable {
            override val discriminant = "Current Offset + X"
        }
    }
    data class NowMinusDuration(val durationSecs: Int) : ResetDecision(Companion.discriminant) {
        companion object : Discriminable {
            override val discriminant = "Now() - Duration"
        }
    }

    companion object {
        /**
         * Built once on first access. mapOf keeps insertion order, so iteration runs None,
         * Earliest, Latest, and then the parameterised variants. None maps to null, meaning no
         * feature is tied to it.
         */
        val allWithFeature: Map<String, Feature?> by lazy {
            mapOf(
                None.discriminant to null,
                Earliest.discriminant to ConsumergroupsOffsetsStrategiesEarliest.getInstance(),
                Latest.discriminant to ConsumergroupsOffsetsStrategiesLatest.getInstance(),
                LatestMinusX.discriminant to ConsumergroupsOffsetsStrategiesLatestminusx.getInstance(),
                CurrentOffsetMinusX.discriminant to ConsumergroupsOffsetsStrategiesCurrentoffsetminusx.getInstance(),
                SpecificOffset.discriminant to ConsumergroupsOffsetsStrategiesOffset.getInstance(),
                SpecificDateTime.discriminant to ConsumergroupsOffsetsStrategiesTime.getInstance(),
                NowMinusDuration.discriminant to ConsumergroupsOffsetsStrategiesNowminusduration.getInstance()
            )
        }
    }
}

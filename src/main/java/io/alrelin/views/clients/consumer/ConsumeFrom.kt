/*
 * Models the choices for where to start consuming a topic. Each choice converts to the consumer's
 * domain ConsumeFrom and can be restored from JSON by its "type" discriminant.
 */
package io.alrelin.views.clients.consumer

import io.alrelin.kafka.models.ConsumeTopicException
import io.alrelin.models.Discriminable
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import javax.json.JsonObject
import tornadofx.string
import io.alrelin.consumer.kafka.ConsumeFrom as RealConsumeFrom

sealed interface ConsumeFrom : Discriminable {
  /**
   * Relative choices are resolved at call time in UTC. At 03:30 UTC, LastHour gives 02:30, Today
   * gives 00:00 the same day, and Yesterday gives 00:00 the day before.
   */
  fun toDomain(): RealConsumeFrom {
    return when (this) {
      Earliest -> RealConsumeFrom.earliest()
      Latest -> RealConsumeFrom.latest()
      is ExistingConsumerGroup -> {
        // A null or empty group name throws ConsumeTopicException, so the !! below can't fail.
        if (consumerGroupName.isNullOrEmpty()) {
          throw ConsumeTopicException("Please pick a consumer group to fetch starting offsets from")
        }
        RealConsumeFrom.ExistingConsumerGroup(consumerGroupName!!)
      }

      is LatestMinusX -> RealConsumeFrom.LatestMinusX(offset)
      is Offset -> RealConsumeFrom.FromOffset(offset)
      is Timestamp -> RealConsumeFrom.Timestamp(ts.atZone(ZoneId.systemDefault()).toInstant())
      LastHour -> RealConsumeFrom.Timestamp(ZonedDateTime.now(ZoneOffset.UTC).minusHours(1).toInstant())
      Today -> RealConsumeFrom.Timestamp(ZonedDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.DAYS).toInstant())
      Yesterday -> RealConsumeFrom.Timestamp(
        ZonedDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.DAYS).minusDays(1).toInstant()
      )
    }
  }

  companion object {
    /**
     * Falls back to defaultValue when the JSON is null, has no "type", or names an unknown type.
     */
    fun getConsumeFromJson(from: JsonObject?, defaultValue: ConsumeFrom): ConsumeFrom {
      if (from == null) return defaultValue
      val type = from.string("type") ?: return defaultValue
      return when (type) {
        Earliest.discriminant -> Earliest
        Latest.discriminant -> Latest
        // Choices that carry values are built by reflection through a no-argument constructor,
        // then filled from the same JSON by updateModel. The others are returned as they are.
        LatestMinusX.discriminant -> LatestMinusX::class.java.newInstance().apply {
          updateModel(from)
        }

        Timestamp.discriminant -> Timestamp::class.java.newInstance().apply {
          updateModel(from)
        }

        Today.discriminant -> Today
        Yesterday.discriminant -> Yesterday
        LastHour.discriminant -> LastHour
        Offset.discriminant -> Offset::class.java.newInstance().apply {
          updateModel(from)
        }

        ExistingConsumerGroup.discriminant -> ExistingConsumerGroup::class.java.newInstance().apply {
          updateModel(from)
        }

        else -> defaultValue
      }
    }
  }
}
